/*
 * Turns a ticket's validity rules into picker settings and builds dialogs for buying a ticket.
 * buildDialogData maps a Validity to a DialogData that holds a PickerMode, allowed dates or a
 * millisecond range, and a flag that picks the day-label wording. createTimePickerDialog maps that
 * mode onto flags for FlexibleDateAndTimeDialog. createDateSpinnerDialog builds a non-cancelable
 * date spinner from a date of birth and today's date.
 */
package at.upstream.ticketing

import android.view.View
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.common.ui.DateSpinnerDialogFragment
import at.upstream.linzmobil.R
import at.upstream.util.dateAndTimePickerDialog.FlexibleDateAndTimeDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

object TicketBuyDialogHelper {

    enum class PickerMode { None, DateRangeWithTime, DateRange, DateIndividualWithSeparateTime, DateIndividualWithFixedTime }

    /**
     * Times are epoch milliseconds; start and end stay 0 and dates stays null when the mode does
     * not use them.
     */
    class DialogData(
        val pickerMode: PickerMode,
        val dates: LongArray? = null,
        val startMillis: Long = 0,
        val endMillis: Long = 0,
        val timeEnabled: Boolean = false
    )

    /**
     * The min-equals-max check comes first, so a single-value range gives None, and so does a null
     * validity, since both sides are then null. For Date, timeEnabled is true only for a duration
     * of unit DAY and amount 1; an amount of 2 gives false. DateTime never sets it, and unmatched
     * subtypes give None.
     */
    fun buildDialogData(validity: Validity?): DialogData {
        return when {
            validity?.min == validity?.max -> {
                DialogData(PickerMode.None, null, 0, 0, false)
            }
            validity is Validity.DateList -> {
                DialogData(
                    PickerMode.DateIndividualWithFixedTime, validity.dates.map {
                        it.toInstant().toEpochMilli()
                    }.toLongArray(), 0, 0, false
                )
            }
            validity is Validity.Date -> {
                DialogData(
                    PickerMode.DateRange,
                    null,
                    validity.min.toInstant().toEpochMilli(),
                    validity.max.toInstant().toEpochMilli(),
                    validity.validityDuration.unit == ValidityDuration.Unit.DAY && validity.validityDuration.amount == 1L
                )
            }
            validity is Validity.DateTime -> {
                DialogData(
                    PickerMode.DateRangeWithTime,
                    null,
                    validity.min.toInstant().toEpochMilli(),
                    validity.max.toInstant().toEpochMilli(),
                    false
                )
            }
            else -> {
                DialogData(PickerMode.None, null, 0, 0, false)
            }
        }
    }

    /**
     * With isCancelable false, back presses and outside touches do not dismiss the dialog.
     */
    fun createDateSpinnerDialog(dateOfBirth: LocalDate) = DateSpinnerDialogFragment.newInstance(
        dateOfBirth,
        LocalDate.now()
    ).apply {
        isCancelable = false
    }

    fun createTimePickerDialog(
        initiatingView: View,
        dialogData: DialogData,
        time: OffsetDateTime?
    ): FlexibleDateAndTimeDialog? {
        // These vals are assigned in every branch of the exhaustive when, so a new PickerMode
        // needs its own branch here.
        val pickDateRange: Boolean
        val pickTime: Boolean
        val pickSpecifiedDates: Boolean
        when (dialogData.pickerMode) {
            PickerMode.None -> {
                Timber.w("Unsupported time picker mode ${dialogData.pickerMode}")
                return null
            }
            PickerMode.DateRangeWithTime -> {
                pickDateRange = true
                pickTime = true
                pickSpecifiedDates = false
            }
            PickerMode.DateRange -> {
                pickDateRange = true
                pickTime = false
                pickSpecifiedDates = false
            }
            PickerMode.DateIndividualWithSeparateTime -> {
                pickDateRange = false
                pickTime = true
                pickSpecifiedDates = false
            }
            PickerMode.DateIndividualWithFixedTime -> {
                pickDateRange = false
                pickTime = false
                pickSpecifiedDates = true
            }
        }
        // The None branch returns before this line, so the view is only disabled when a dialog is
        // created; nothing in this method enables it again. Its id is passed on to the dialog.
        initiatingView.isEnabled = false
        // The title uses the pick-day string when timeEnabled is set and the pick-date string
        // otherwise; a null time is passed as 0.
        return FlexibleDateAndTimeDialog.newInstance(
            if (dialogData.timeEnabled) R.string.ticket_validity_pick_day else R.string.ticket_validity_pick_date,
            pickDateRange,
            pickTime,
            dialogData.dates,
            pickSpecifiedDates,
            dialogData.startMillis,
            dialogData.endMillis,
            time?.toInstant()?.toEpochMilli() ?: 0,
            initiatingView.id,
            false
        ).apply {
            isCancelable = false
        }
    }
}
