/*
 * Presents a configurable date and/or time picker dialog and reports the chosen value back through
 * a callback. A caller builds it with the companion factory, which packs every option into the
 * arguments bundle, then registers a listener. When the view is created those arguments are
 * unpacked into fields and picker settings, and a shared setup routine applies the initial or
 * quick-selected value and refreshes the header label. Confirming merges any individual-date
 * choice into the picker's value, clamps it to the minimum date and strips the seconds. Both
 * confirm and cancel dismiss the dialog first and then notify the listener with the caller's
 * userData.
 */
package at.upstream.util.dateAndTimePickerDialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import at.upstream.common.DateUtil
import at.upstream.common.epochMillisToOffsetDateTime
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class FlexibleDateAndTimeDialog : DialogFragment(R.layout.dialog_flexible_datetime_picker) {
    interface Listener {
        fun onConfirm(dateTime: OffsetDateTime, userData: Int?)
        fun onCancel(userData: Int?)
    }

    private val binding by viewBinding(BindingFunction)

    /**
     * Held only on this instance rather than in the arguments, so a recreated dialog has no
     * listener until it is set again.
     */
    private var listener: Listener? = null

    /**
     * These flags are filled from the arguments in onViewCreated and later decide which pattern
     * the header label uses.
     */
    private var showDate: Boolean = false
    private var showTime: Boolean = false

    private var individualDatesHaveTime: Boolean = false

    companion object{
        fun newInstance(@StringRes title: Int?,
                        showDate: Boolean,
                        showTime: Boolean,
                        individualDates: LongArray?,
                        individualDatesHaveTime: Boolean,
                        minDateTime: Long,
                        maxDateTime: Long,
                        selectDateTime: Long,
                        userData: Int,
                        showQuickSelections: Boolean): FlexibleDateAndTimeDialog{
            val bundle = Bundle()
            val dialog = FlexibleDateAndTimeDialog()
            // A null title is simply left out; reading the missing key later yields 0, which
            // onViewCreated treats as having no title.
            title?.let { bundle.putInt("title",it) }
            bundle.putBoolean("showDate", showDate)
            bundle.putBoolean("showTime", showTime)
            bundle.putLongArray("individualDates", individualDates)
            bundle.putBoolean("individualDatesHaveTime", individualDatesHaveTime)
            bundle.putLong("minDateTime", minDateTime)
            bundle.putLong("maxDateTime", maxDateTime)
            bundle.putLong("selectDateTime", selectDateTime)
            bundle.putInt("userData", userData)
            bundle.putBoolean("show_quick_selections", showQuickSelections)
            dialog.arguments = bundle

            return dialog
        }
    }

    fun setCallback(callback: Listener) {
        listener = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate so that it is already in place when the dialog window
        // is built.
        setStyle(STYLE_NORMAL, R.style.FlexibleDateTimeDialog)
    }

    @SuppressLint("Range")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fail fast; past this check, requireArguments cannot throw.
        if (arguments == null) throw IllegalStateException("Args not set")
        val titleResId = requireArguments().getInt("title")
        showDate = requireArguments().getBoolean("showDate")
        showTime = requireArguments().getBoolean("showTime")
        val individualDates = requireArguments().getLongArray("individualDates")
        individualDatesHaveTime =
            requireArguments().getBoolean("individualDatesHaveTime")
        val minimumDate = requireArguments().getLong("minDateTime")
        val maximumDate = requireArguments().getLong("maxDateTime")
        val selectDate = requireArguments().getLong("selectDateTime")
        val showQuickSelections = requireArguments().getBoolean("show_quick_selections")

        if (titleResId != 0) {
            binding.tvTitle.text = view.context.getString(titleResId)
        }
        binding.tvTitle.setVisibleIfNotBlank()

        // Only the back key's release cancels, so a single press does not trigger cancel twice.
        // Returning false leaves the event unconsumed.
        view.setOnKeyListener { _, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        cancel()
                    }
                }
            }

            false
        }

        binding.btnConfirm.setOnClickListener { confirm() }
        binding.btnCancel.setOnClickListener { cancel() }

        val picker = binding.picker
        val defaultDate: Date

        // A null or empty list selects range mode, where the day column follows showDate.
        // Otherwise only the given epoch-millisecond dates are offered.
        if (individualDates == null || individualDates.isEmpty()) {
            picker.setDisplayDays(showDate)

            picker.setDateModeRange()
        } else {
            picker.setDateModeIndividual()

            val dates = individualDates.map {
                Date(
                    it
                )
            }
            picker.setIndividualDates(dates, individualDatesHaveTime)
        }
        picker.setDisplayHours(showTime)
        picker.setDisplayMinutes(showTime)

        if (!(individualDates == null || individualDates.isEmpty())) {
            defaultDate = Date(individualDates.first())
        } else {
            // With no individual dates, the default becomes today with hours and minutes set to
            // zero in local time. The current seconds are kept.
            defaultDate = Date()
            defaultDate.hours = 0
            defaultDate.minutes = 0
        }

        picker.setDefaultDate(defaultDate)

        // The default date is set before the picker is set up, because setupPicker falls back to
        // it when selectDate is 0.
        setupPicker(picker, individualDates, defaultDate, selectDate)

        // A value of 0 or below means that bound was not supplied and is left unset.
        if (minimumDate > 0) {
            picker.setMinDate(Date(minimumDate))
        }
        if (maximumDate > 0) {
            picker.setMaxDate(Date(maximumDate))
        }

        // With no date or time columns, the header and the quick selections have no value to show,
        // so both are hidden, even if quick selections were requested.
        if (!showDate && !showTime) {
            binding.llCurrentSelectionHeader.setGone()
            binding.quickSelectionsSegment.setGone()
            if (showQuickSelections) {
                Timber.w("Quick selections not available")
            }
        } else {
            binding.llCurrentSelectionHeader.setVisible()
            binding.quickSelectionsSegment.setVisible()
            picker.setListener { _, date -> showSelectedDate(date) }
            if (showQuickSelections) {
                binding.llQuickSelections.setVisible()
                binding.btnQuickFirst.setOnClickListener {
                    // Each quick button reuses setupPicker with an absolute time, for example now
                    // plus 10 minutes, so the wheels and the label move together.
                    setupPicker(picker, individualDates, defaultDate, minutesFromNow(minutes = 0))
                }
                binding.btnQuickSecond.setOnClickListener {
                    setupPicker(picker, individualDates, defaultDate, minutesFromNow(minutes = 10))
                }
                binding.btnQuickThird.setOnClickListener {
                    setupPicker(picker, individualDates, defaultDate, minutesFromNow(minutes = 30))
                }
            } else {
                binding.llQuickSelections.setGone()
            }
        }

        // Makes the picker's selector colour transparent.
        picker.setSelectorColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
    }

    private fun setupPicker(
        picker: FlexibleDateAndTimePicker,
        individualDates: LongArray?,
        defaultDate: Date,
        selectDate: Long
    ) {
        // selectDate 0 stands for "no preselection", so the default date is used instead.
        var localDate = defaultDate
        if (selectDate != 0L) {
            localDate = Date(selectDate)
        }
        picker.setSelectedDate(localDate)

        picker.scrollToDateDeferred(localDate)

        // In individual mode the choice is also made from the list: the first entry when nothing
        // was requested, or the entry matching selectDate.
        if (!(individualDates == null || individualDates.isEmpty())) {
            if (selectDate == 0L) {
                picker.selectFirstIndividualDate()
            } else {
                picker.selectIndividualDate(selectDate)
            }
        }

        // The label is read back from the picker rather than from localDate, so it reflects
        // whatever the picker actually accepted.
        val date = picker.date
        showSelectedDate(date)
    }

    private fun showSelectedDate(date: Date) {
        // Time is shown when the time wheels are visible or the individual dates carry their own
        // time.
        val pattern = if (showTime || individualDatesHaveTime) {
            DateUtil.DatePattern.MEDIUM_TIME
        } else {
            DateUtil.DatePattern.MEDIUM
        }
        binding.tvSelectedDate.text = DateUtil.format(requireContext(), Date(date.time), pattern)
    }

    private fun minutesFromNow(minutes: Int): Long {
        // Adds the offset to the current local time; for example, 14:05 with 10 minutes gives the
        // epoch millis for 14:15.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, minutes)
        return calendar.timeInMillis
    }

    private fun cancel() {
        dismiss()
        // The listener receives null if the arguments are gone, and otherwise the caller's
        // userData.
        listener?.onCancel(arguments?.getInt("userData"))
    }

    private fun confirm() {
        val picker = binding.picker

        var date = picker.offsetDateTime
        // An individual-date choice replaces the year, month and day. It also replaces the hour
        // and minute only when the individual dates carry a time, so otherwise the time wheels
        // still apply.
        picker.individualOffsetDateTime?.let { individualDate ->
            date = date.withYear(individualDate.year)
                .withMonth(individualDate.monthValue)
                .withDayOfMonth(individualDate.dayOfMonth)
            if (arguments?.getBoolean("individualDatesHaveTime") == true) {
                date = date.withHour(individualDate.hour)
                    .withMinute(individualDate.minute)
            }
        }

        // Never confirm a date earlier than the picker's minimum date
        val minimumDate =
            picker.minDate?.time?.epochMillisToOffsetDateTime()
        if (minimumDate != null && date < minimumDate) {
            date = minimumDate
        }
        // Seconds and nanoseconds are dropped after the clamp, so a pick of 10:20:45 is confirmed
        // as 10:20:00.
        date = date.withSecond(0).withNano(0)

        // The dialog is dismissed before the listener runs, so the listener never acts on a dialog
        // that is still showing.
        dismiss()
        listener?.onConfirm(date, arguments?.getInt("userData"))
    }
}
