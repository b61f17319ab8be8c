package at.upstream.citymobil.feature.notifications

import at.upstream.citymobil.api.model.notifications.Time
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.common.Weekday
import at.upstream.citymobil.common.activeDaysLabel
import at.upstream.citymobil.common.timeLabel
import at.upstream.linzmobil.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The rules the time-frame screens rest on: the weekday checkboxes make the bitmask (the last day
 * can't be switched off) and the list shows runs of days and the time range.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeFrameRulesTest {

    private val locale = Locale.getDefault()

    @Before
    fun german() = Locale.setDefault(Locale.GERMANY)

    @After
    fun restore() = Locale.setDefault(locale)

    @Test
    fun weekdayMaskAndLabels() {
        val context = RuntimeEnvironment.getApplication()
        val mask = Weekday.Monday.bitmask or Weekday.Tuesday.bitmask or Weekday.Wednesday.bitmask or
            Weekday.Friday.bitmask or Weekday.Sunday.bitmask
        val frame = TimeFrame("tf", Time("07:30", "18:00"), mask, true)

        // Runs of days joined by a dash, single days alone; the time as a range, none is all day.
        assertEquals("Mo–Mi, Fr, So", frame.activeDaysLabel(context).first)
        assertEquals("07:30–18:00", frame.timeLabel(context))
        assertEquals(context.getString(R.string.notification_allday), frame.copy(time = null).timeLabel(context))

        val viewModel = TimeFrameViewModel()
        viewModel.loadTimeFrame(frame)
        assertEquals(listOf(true, true, true, false, true, false, true), (0..6).map { viewModel.getDayState(it).value })
        viewModel.setDayEnabled(4, false)
        assertEquals(frame.copy(activeDays = mask and Weekday.Friday.bitmask.inv()), viewModel.buildTimeFrame())
        // The last day left stays on.
        listOf(0, 1, 2, 6).forEach { viewModel.setDayEnabled(it, false) }
        assertEquals(Weekday.Sunday.bitmask, viewModel.buildTimeFrame().activeDays)
    }
}
