/*
 * Checks RouteComparator with each SortOrder on three routes whose departure, arrival, duration,
 * CO2 and transfer values all differ, so each expected list pins down which field that order ranks
 * by and where a missing value lands.
 */
package route.sort

import at.upstream.citymobil.feature.route.RouteViewModel.SortOrder
import at.upstream.route.api.model.CO2Emission
import at.upstream.route.api.model.Distance
import at.upstream.route.api.model.Duration
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.Route
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/** Each sort order ranks routes by its own field, ascending; a route without CO2 or transfer figure ranks first. */
class RouteComparatorTest {

    /**
     * Both ends of every route are this one location, so the routes differ only in their times,
     * duration, CO2 and transfers.
     */
    private val stop = Location.SimpleLocation("s", Position(48.3, 14.3), "Stop")

    /**
     * Departure is 10:departMin and arrival 11:arriveMin on the same day in UTC; a null co2 leaves
     * co2Emission null rather than a zero emission.
     */
    private fun route(id: String, departMin: Int, arriveMin: Int, seconds: Long, co2: Long?, transfers: Int?) = Route(
        uuid = id, from = stop, to = stop,
        departureTime = OffsetDateTime.of(2026, 12, 16, 10, departMin, 0, 0, ZoneOffset.UTC),
        arrivalTime = OffsetDateTime.of(2026, 12, 16, 11, arriveMin, 0, 0, ZoneOffset.UTC),
        distance = Distance(1000), duration = Duration(seconds),
        co2Emission = co2?.let { CO2Emission(it) }, transfers = transfers
    )

    @Test
    fun eachSortOrderRanksByItsField() {
        val routes = listOf(
            route("a", departMin = 5, arriveMin = 30, seconds = 900, co2 = 120, transfers = 2),
            route("b", departMin = 0, arriveMin = 40, seconds = 1200, co2 = null, transfers = 0),
            route("c", departMin = 10, arriveMin = 20, seconds = 600, co2 = 40, transfers = null)
        )
        // Sorts a copy with the comparator for the given order and keeps only the uuids, so each
        // assertion compares ids in rank order.
        fun order(sort: SortOrder) = routes.sortedWith(RouteComparator(sort)).map { it.uuid }

        // Worked: 600 s (c), 900 s (a), 1200 s (b).
        assertEquals(listOf("c", "a", "b"), order(SortOrder.Duration))
        assertEquals(listOf("b", "a", "c"), order(SortOrder.Departure))
        assertEquals(listOf("c", "a", "b"), order(SortOrder.Arrival))
        // b has no CO2 and so comes first, then c with 40 and a with 120.
        assertEquals(listOf("b", "c", "a"), order(SortOrder.Co2))
        // c's missing transfer count ranks even ahead of b's zero, then a with 2.
        assertEquals(listOf("c", "b", "a"), order(SortOrder.ChangeCount))
    }
}
