/*
 * Checks MonitorUtil.buildDepartures on a RealtimeDetail built from countdown values that all
 * share one fixed plan time. Three countdowns give two departures. The first departure's countdown
 * picks the format for both: 120 gives minute strings with the unit "min", and 121 gives clock
 * times with no unit.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.location.RealtimeData
import at.upstream.citymobil.api.model.location.RealtimeDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The monitor's departure times: a countdown while the first departure is due within 120 minutes, else clock times. */
@RunWith(RobolectricTestRunner::class)
class DepartureTimesTest {

    private val plan = Date(1_700_000_000_000)

    /**
     * Every entry gets the same plantime, so the countdown is the only thing that differs between
     * entries.
     */
    private fun detail(vararg countdowns: Int) =
        RealtimeDetail(realtimeData = countdowns.map { RealtimeData(plantime = plan, countdown = it) })

    @Test
    fun theFirstDepartureDecidesCountdownOrClockTimeForBoth() {
        val dueSoon = MonitorUtil.buildDepartures(detail(120, 135, 150))
        assertEquals(listOf("120", "135"), dueSoon.map { it.time })
        assertEquals("min", dueSoon.first().timeUnit)

        val later = MonitorUtil.buildDepartures(detail(121, 3))
        assertNull(later.first().timeUnit)
        // Both entries share the same plantime, so the clock text expected for the countdown-3
        // entry equals the text that formatCountdownOrTime returns for a 121 entry.
        assertEquals(MonitorUtil.formatCountdownOrTime(RealtimeData(plantime = plan, countdown = 121))?.second, later[1].time)
        // The first element of that pair names the chosen format, which is "time" above 120.
        assertEquals("time", MonitorUtil.formatCountdownOrTime(RealtimeData(plantime = plan, countdown = 121))?.first)
    }
}
