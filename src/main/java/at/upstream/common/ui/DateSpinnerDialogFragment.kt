/*
 * Shows a date picker inside an alert dialog and reports the chosen date through a listener.
 * newInstance stores an initial date and an optional upper bound as serialized LocalDate
 * arguments, and onCreateDialog reads them back to set up the picker. OK is wired to
 * notifyDateSelected and Cancel to notifyCancelled, and months are converted between the picker's
 * 0-based and LocalDate's 1-based numbering in both directions. The listener lives only in this
 * field, not in the arguments, so setListener must be called on each instance or the buttons
 * report nothing.
 */
package at.upstream.common.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import at.upstream.linzmobil.R
import at.upstream.common.localDateTimeToEpochMillis
import org.threeten.bp.LocalDate

class DateSpinnerDialogFragment : AppCompatDialogFragment() {

    interface DateSpinnerListener {
        fun onDateSelected(date: LocalDate)
        fun onCancelled()
    }

    /**
     * Stays null until setListener is called; until then both notify methods do nothing, because
     * they use safe calls.
     */
    private var listener: DateSpinnerListener? = null

    companion object {
        /**
         * Either value may be null, and null is read back as null: the picker then keeps its own
         * default date, or has no upper bound.
         */
        fun newInstance(date: LocalDate?, maxDate: LocalDate?): DateSpinnerDialogFragment {
            return DateSpinnerDialogFragment().apply {
                this.arguments = Bundle().apply {
                    this.putSerializable("date", date)
                    this.putSerializable("maxDate", maxDate)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val v = LayoutInflater.from(context).inflate(R.layout.c, null)
        @Suppress("DEPRECATION")
        val date: LocalDate? = this.arguments?.getSerializable("date") as LocalDate?
        @Suppress("DEPRECATION")
        val maxDate: LocalDate? = this.arguments?.getSerializable("maxDate") as LocalDate?
        val datePicker: DatePicker = v.findViewById(R.id.a) as DatePicker

        val dialog = AlertDialog.Builder(requireActivity())
            .setView(v)
            .setNegativeButton(android.R.string.cancel) { _, _ -> notifyCancelled() }
            .setPositiveButton(android.R.string.ok) { _, _ -> notifyDateSelected(datePicker) }
            .create()

        // The bound is midnight at the start of maxDate, converted to epoch millis by the shared
        // helper.
        if (maxDate != null) {
            datePicker.maxDate = maxDate.atStartOfDay().localDateTimeToEpochMillis()
        }

        date?.let {
            // [LocalDate.monthValue] is 1-based, whereas [DatePicker.updateDate] expects a 0-based
            // month, so we must subtract 1 from the value to obtain the proper behavior.
            datePicker.updateDate(it.year, it.monthValue - 1, it.dayOfMonth)
        }

        return dialog
    }

    fun notifyCancelled() {
        listener?.onCancelled()
    }

    fun notifyDateSelected(datePicker: DatePicker) {
        // [DatePicker.getMonth] is 0-based, where [LocalDate.monthValue] is 1-based, we need to add 1
        // to the month value to get the proper result.
        listener?.onDateSelected(
            LocalDate.of(
                datePicker.year,
                datePicker.month + 1,
                datePicker.dayOfMonth
            )
        )
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setListener(callback: DateSpinnerListener) {
        this.listener = callback
    }
}
