/*
 * createIntent packs the preselected time and the two limits as extras; onCreate reads them back,
 * builds a DatePicker and an OK button in a vertical LinearLayout without a layout resource, and
 * hands the button the one Calendar made from the preselected time. Pressing OK writes the
 * picker's date into that Calendar and finishes with it as the result.
 */
package at.upstream.citymobil.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import at.upstream.common.base.BaseActivity
import java.util.Calendar

/**
 * Picks a day between a first and a last time. The result carries the chosen day, at the time of
 * day of the preselected time, as [EXTRA_START_TIME] in epoch millis.
 */
class DatePickerActivity : BaseActivity() {

    private lateinit var datePicker: DatePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this extra the current time is preselected, and each missing limit falls back to
        // this value.
        val selected = intent.getLongExtra(EXTRA_SELECTED_TIME, System.currentTimeMillis())
        val calendar = Calendar.getInstance().apply { timeInMillis = selected }

        datePicker = DatePicker(this).apply {
            minDate = intent.getLongExtra(EXTRA_MIN_TIME, selected)
            maxDate = intent.getLongExtra(EXTRA_MAX_TIME, selected)
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        val confirm = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { submit(calendar) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(datePicker)
            addView(confirm)
        })
    }

    private fun submit(calendar: Calendar) {
        // Only year, month and day are replaced, so the time of day of the preselected time stays;
        // both sides count months from 0. A preselected 14:30 and a pick of another day give 14:30
        // on that day, in the default time zone.
        calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_START_TIME, calendar.timeInMillis))
        finish()
    }

    companion object {
        const val EXTRA_START_TIME = "EXTRA_START_TIME"
        private const val EXTRA_SELECTED_TIME = "EXTRA_SELECTED_TIME"
        private const val EXTRA_MIN_TIME = "EXTRA_MIN_TIME"
        private const val EXTRA_MAX_TIME = "EXTRA_MAX_TIME"

        fun createIntent(ctx: Context, selectedTime: Long, minTime: Long, maxTime: Long): Intent =
            Intent(ctx, DatePickerActivity::class.java)
                .putExtra(EXTRA_SELECTED_TIME, selectedTime)
                .putExtra(EXTRA_MIN_TIME, minTime)
                .putExtra(EXTRA_MAX_TIME, maxTime)
    }
}
