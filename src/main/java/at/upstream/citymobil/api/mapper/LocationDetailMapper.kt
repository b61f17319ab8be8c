/*
 * Turns a location-detail response into one departure item. The realtime entries of a single line
 * are pulled out of the nested features, sorted by plan time and grouped by direction, and each
 * group is paired with the traffic infos it references. mapResource handles wrapped responses and
 * passes their data to mapLocationDetail. That method calls mapTrafficInfos once and
 * getFirstLastPlantime for each direction group, and the first/last lookup depends on the order
 * set by PlantimeComparator.
 */
package at.upstream.citymobil.api.mapper

import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.Resource
import app.departure.DepartureDetailUiModel
import app.departure2.DepartureItem

@StabilityInferred(parameters = 0)
object LocationDetailMapper {

    /**
     * The result is always success, even when nothing matches. If lineFilter ends up null, only
     * details whose line is also null pass the filter.
     */
    fun mapLocationDetail(line: String?, locationDetail: LocationDetailResponse): Resource<DepartureItem> {
        // Without a given line, take the title of the first line of the first feature that has one
        val lineFilter = line ?: locationDetail.locations?.features?.mapNotNull { it.properties?.lines?.firstOrNull()?.title }?.firstOrNull()
        // Traffic infos are mapped once up front, so each direction group only filters this list
        // instead of remapping the response.
        val allTrafficInfos = mapTrafficInfos(locationDetail)
        // The title comes from the first feature only, falling back to an empty string. A missing
        // features list yields an empty map of departures rather than an error.
        return DepartureItem(
            title = locationDetail.locations?.features?.firstOrNull()?.properties?.title ?: "",
            departureUiModels = locationDetail.locations?.features?.mapNotNull { feature ->
                feature.properties?.children?.features
            }
                ?.flatMap { featureList ->
                    featureList.flatMap { feature -> feature.properties?.details ?: emptyList<RealtimeDetail>() }
                }
                ?.filter { details -> details.line == lineFilter } // filter only by line
                ?.flatMap { details ->
                    details.realtimeData.map { realtimeDetails ->
                        DepartureDetailUiModel(
                            direction = details.direction ?: "",
                            towards = realtimeDetails.towards ?: details.towards ?: "",
                            platform = realtimeDetails.platform ?: details.platform ?: "",
                            realtimeData = realtimeDetails,
                            trafficInfoIds = details.trafficInfoIds,
                            barrierfree = realtimeDetails.barrierFree ?: details.barrierFree
                        )
                    }
                }
                ?.sortedWith(PlantimeComparator())
                ?.groupBy { it.direction }
                ?.mapValues { entry ->
                    val (plantimeFirst, plantimeLast) = getFirstLastPlantime(entry.value)
                    // IDs become strings to match TrafficInfoUiModel.id, which mapTrafficInfos
                    // also builds with toString. The set drops IDs shared by several departures of
                    // the group.
                    val trafficInfoIds: Set<String?> = entry.value.flatMap { details -> details.trafficInfoIds }.map { details -> details.toString() }.toSet()
                    val trafficInfos = allTrafficInfos.filter { it.id in trafficInfoIds }
                    // groupBy keeps the sorted order inside each direction. Entries carrying a
                    // first/last marker only supply the two plan times and are left out of the
                    // listed departures. For example, markers first, null, last keep only the
                    // middle entry.
                    DepartureUiModel(plantimeFirst, plantimeLast, entry.value.filter { it.realtimeData.firstLast == null }, trafficInfos)
                } ?: emptyMap()
        )
            .let {
                Resource.success(
                    it
                )
            }
    }

    // Plan times of the departures marked "first" and "last"
    fun getFirstLastPlantime(departures: List<DepartureDetailUiModel>): Pair<Long?, Long?> {
        // This relies on the list being sorted by plan time, so the first "first" entry is the
        // earliest and the last "last" entry is the latest. Either value is null when no such
        // marker or plan time exists.
        val firstLast = departures.filter { it.realtimeData.firstLast != null }
        val plantimeFirst = firstLast.firstOrNull { it.realtimeData.firstLast == "first" }?.realtimeData?.plantime?.time
        val plantimeLast = firstLast.lastOrNull { it.realtimeData.firstLast == "last" }?.realtimeData?.plantime?.time
        return Pair(plantimeFirst, plantimeLast)
    }

    fun mapResource(response: Resource<LocationDetailResponse>, line: String?): Resource<DepartureItem> {
        // hasData is checked before status, so a resource that still carries data is mapped even
        // while its status is loading or error.
        return if (response.hasData) {
            mapLocationDetail(line, response.data!!)
        } else when (response.status) {
            // Without data, loading stays loading and every other status becomes an error carrying
            // the original exception.
            Resource.Status.LOADING -> Resource.loading(null)
            else -> Resource.error(response.exception)
        }
    }

    fun mapTrafficInfos(response: LocationDetailResponse?): List<TrafficInfoUiModel> {
        // A null response or a null trafficInfos list gives an empty list. For the description,
        // text is preferred over description.
        return response?.trafficInfos
            ?.map { trafficInfoResponse ->
                TrafficInfoUiModel(
                    id = trafficInfoResponse.id.toString(),
                    title = trafficInfoResponse.title,
                    description = trafficInfoResponse.text ?: trafficInfoResponse.description,
                    categoryId = trafficInfoResponse.trafficInfoCategoryId,
                    priority = trafficInfoResponse.priority,
                    details = trafficInfoResponse.trafficInfoDetails,
                    lines = trafficInfoResponse.lines
                )
            }

            ?: emptyList()
    }

    fun extractTrafficInfos(response: Resource<LocationDetailResponse>): List<TrafficInfoUiModel> {
        // This reads data whatever the status, so a loading or error resource without data yields
        // an empty list.
        return mapTrafficInfos(response.data)
    }

    // Comparator class to compare departures by planTime
    private class PlantimeComparator : Comparator<DepartureDetailUiModel> {
        /**
         * compareValues ranks a null plantime before any non-null one, so entries without a plan
         * time sort to the front.
         */
        override fun compare(o1: DepartureDetailUiModel, o2: DepartureDetailUiModel): Int {
            // Compare based on planTime
            return compareValues(o1.realtimeData.plantime, o2.realtimeData.plantime)
        }
    }
}
