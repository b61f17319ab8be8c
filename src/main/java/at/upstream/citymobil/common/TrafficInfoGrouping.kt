package at.upstream.citymobil.common

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

/**
 * Sections of the disruption lists: a title and the disruptions under it. Sections without
 * disruptions are left out.
 */
object TrafficInfoGrouping {

    /**
     * Planned disruptions by category title. Disruptions of a category the response does not name
     * go under an empty title.
     */
    fun groupByPlannedCategory(byCategory: Map<String?, List<TrafficInfoUiModel>?>): Map<String, List<TrafficInfoUiModel>> {
        val sections = LinkedHashMap<String, MutableList<TrafficInfoUiModel>>()
        byCategory.forEach { (title, infos) ->
            if (!infos.isNullOrEmpty()) sections.getOrPut(title.orEmpty()) { mutableListOf() }.addAll(infos)
        }
        return sections
    }

    /**
     * Realtime disruptions by category title, in the order given.
     */
    fun groupByRealtimeCategory(byCategory: Map<String, List<TrafficInfoUiModel>?>): Map<String, List<TrafficInfoUiModel>> {
        val sections = LinkedHashMap<String, List<TrafficInfoUiModel>>()
        byCategory.forEach { (title, infos) ->
            if (!infos.isNullOrEmpty()) sections[title] = infos
        }
        return sections
    }
}
