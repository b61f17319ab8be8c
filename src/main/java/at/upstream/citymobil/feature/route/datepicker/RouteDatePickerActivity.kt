/*
 * Full-screen picker that lets the user choose a departure or arrival time and returns it as an
 * activity result. createIntent seeds the optional time and arrival flag. onCreate reads them,
 * wires the tabs, quick buttons and time wheel, and shows the starting time after a short delay.
 * Every time change goes through showTime, which stores the value, clears the current-time flag
 * and syncs both the label and the wheel. Confirming packs selectedTime, isCurrentTime and the
 * selected tab into the result intent.
 */
package at.upstream.citymobil.feature.route.datepicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.Activity.RESULT_OK
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.ui.binding.RouteDatePickerBinding
import at.upstream.common.DateUtil
import at.upstream.common.base.BaseActivity
import at.upstream.common.ui.TabTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign

@StabilityInferred(parameters = 0)
class RouteDatePickerActivity : BaseActivity() {

    /**
     * Created on first access without synchronization; the first access is setContentView in
     * onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        RouteDatePickerBinding.inflate(layoutInflater)
    }

    private var arrival = false
    /**
     * Epoch milliseconds of the shown time; it stays 0 until the delayed initial showTime runs.
     */
    private var selectedTime: Long = 0
    /**
     * True only when the shown time came from showCurrentTime; it is returned as
     * EXTRA_IS_CURRENT_TIME.
     */
    private var isCurrentTime = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val extras = intent?.extras
        // Missing extras default to departure.
        arrival = extras?.getBoolean("EXTRA_IS_ARRIVAL") ?: false

        binding.flDeparture.isSelected = !arrival
        binding.flArrival.isSelected = arrival

        binding.flDeparture.setOnClickListener {
            selectTab(binding.tvDeparture)
            binding.flDeparture.isSelected = true
            binding.flArrival.isSelected = false
        }
        binding.flArrival.setOnClickListener {
            selectTab(binding.tvArrival)
            binding.flDeparture.isSelected = false
            binding.flArrival.isSelected = true
        }

        binding.pickerTime.apply {
            // The wheel cannot go earlier than one month before now, computed in the device time
            // zone.
            setMinDate(
                DateTimeUtils.toDate(
                    LocalDateTime.now().minusMonths(1).atZone(ZoneId.systemDefault()).toInstant()
                )
            )
            setStepSizeMinutes(1)
            setSelectorColor(ContextCompat.getColor(binding.root.context, android.R.color.transparent))
            addOnDateChangedListener { _, date -> showTime(date.time) }
        }

        binding.tvNow.setOnClickListener { showCurrentTime() }
        binding.tvPlus10Min.setOnClickListener {
            // Quick offsets count from the real current time, not the shown one: at 12:00 the
            // buttons give 12:10 and 12:30 whatever was picked before.
            showTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10))
        }
        binding.tvPlus30Min.setOnClickListener {
            showTime(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30))
        }
        binding.tvConfirm.setOnClickListener { submitResult() }
        binding.ivClose.setOnClickListener { finish() }

        // The initial time is applied 300 ms later on the main thread. An explicit EXTRA_TIME
        // wins; otherwise the current time is shown and flagged. The empty error handler ignores
        // failures.
        destroyDisposables += Observable.just(true)
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (intent.hasExtra("EXTRA_TIME")) {
                    showTime(intent.getLongExtra("EXTRA_TIME", 0))
                } else {
                    showCurrentTime()
                }
            }, {})
    }

    private fun submitResult() {
        val time = selectedTime
        val intent = Intent()
            .putExtra("EXTRA_TIME", time)
            .putExtra("EXTRA_IS_CURRENT_TIME", isCurrentTime)
            .putExtra("EXTRA_IS_ARRIVAL", binding.flArrival.isSelected)

        setResult(RESULT_OK, intent)
        finish()
    }

    private fun selectTab(view: TabTextView) {
        view.setSelectedTab(listOf(binding.tvDeparture, binding.tvArrival))
    }

    private fun showTime(time: Long) {
        this.selectedTime = time
        isCurrentTime = false

        val dateText = DateUtil.format(binding.tvSelectedTime.context, Date(time), DateUtil.DatePattern.MEDIUM_TIME)
        binding.tvSelectedTime.text = dateText
        val c = Calendar.getInstance()
        c.time = Date(time)
        // The wheel is moved as well, so the Now and quick buttons keep it in step with the label.
        binding.pickerTime.selectDate(c)
    }

    private fun showCurrentTime() {
        showTime(System.currentTimeMillis())
        // This is set after showTime because showTime resets the flag; swapping the two lines
        // would always report false.
        isCurrentTime = true
    }

    companion object {
        fun createIntent(ctx: Context, time: Long?, isArrival: Boolean?): Intent {
            val intent = Intent(ctx, RouteDatePickerActivity::class.java)
            // Null arguments leave the extra out, so the picker falls back to now and to
            // departure.
            if (time != null) intent.putExtra("EXTRA_TIME", time)
            if (isArrival != null) intent.putExtra("EXTRA_IS_ARRIVAL", isArrival)
            return intent
        }
    }
}
