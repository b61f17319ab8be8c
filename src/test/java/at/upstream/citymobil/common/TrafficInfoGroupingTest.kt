/*
 * Checks TrafficInfoGrouping's two grouping functions on insertion-ordered maps from category name
 * to TrafficInfoUiModel lists. The planned grouping drops categories with empty lists and files
 * the null category under the key "". The realtime grouping keeps the given order and drops a
 * category whose list is null.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import org.junit.Assert.assertEquals
import org.junit.Test

class TrafficInfoGroupingTest {

    /**
     * Only id matters to the assertions, and title simply mirrors it.
     */
    private fun info(id: String) = TrafficInfoUiModel(id = id, title = id, description = null, details = null)

    @Test
    fun plannedSectionsDropEmptyCategoriesAndKeepUnnamedOnesUnderAnEmptyTitle() {
        // linkedMapOf keeps insertion order, which the key-order assertions depend on.
        val sections = TrafficInfoGrouping.groupByPlannedCategory(
            linkedMapOf("Works" to listOf(info("1"), info("2")), "Events" to emptyList(), null to listOf(info("3")))
        )

        assertEquals(listOf("Works", ""), sections.keys.toList())
        assertEquals(listOf("1", "2"), sections.getValue("Works").map { it.id })
        assertEquals(listOf("3"), sections.getValue("").map { it.id })
    }

    @Test
    fun realtimeSectionsKeepTheGivenOrder() {
        val sections = TrafficInfoGrouping.groupByRealtimeCategory(
            linkedMapOf("Lines" to listOf(info("7")), "Lifts" to null, "Elevator" to listOf(info("8")))
        )

        assertEquals(listOf("Lines", "Elevator"), sections.keys.toList())
    }
}
