/*
 * Builds an Epoxy list of routes grouped by travel mode from a Resource, showing a loading row, an
 * error or empty message, or a sort header followed by per-mode titles and route rows. Callers
 * hand over data through setData, which stores the resource and sort order and then requests a
 * rebuild. buildModels reads both lateinit fields, so setData must run before the first build or
 * reading them throws.
 */
package at.upstream.citymobil.feature.route.list.epoxy

import android.content.Context
import app.monitor.ListLoadingModel
import app.monitor.MonitorEmptyModel
import app.monitor.MonitorTitleModel2
import app.route.getRouteCategoryTitleRes
import app.route2.RouteListItemModel
import app.route2.RouteListSortModel
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.TravelMode
import com.airbnb.epoxy.EpoxyController

class RouteListController(
    private val context: Context,
    private val routeViewModel: RouteViewModel
) : EpoxyController() {

    lateinit var resource: Resource<Map<TravelMode, List<Route>>>
    lateinit var sortCriteria: RouteViewModel.SortOrder

    private fun buildRoutes(routeCategories: Map<TravelMode, List<Route>>) {
        // An empty map gets the empty message instead of the sort header, and the loop below then
        // adds nothing.
        if (routeCategories.isEmpty()) {
            MonitorEmptyModel()
                .id("empty")
                .emptyText(context.getString(R.string.route_not_found))
                .addTo(this)
        } else {
            RouteListSortModel()
                .id("sort")
                .setRouteViewModel(routeViewModel)
                .addTo(this)
        }

        routeCategories.forEach { (travelMode: TravelMode, routes) ->
            travelMode.getRouteCategoryTitleRes()?.let {
                MonitorTitleModel2()
                    .id(travelMode.name)
                    .setTitleText(context.getString(it))
                    .addTo(this)
            }

            // Every row but the last in each category gets a divider: with 3 routes, indexes 0 and
            // 1 show one and index 2 does not.
            val lastRouteIndex = routes.lastIndex
            routes.forEachIndexed { index, route ->
                RouteListItemModel()
                    .id(route.uuid)
                    .setRoute(route)
                    .setSortCriteria(sortCriteria)
                    .setRouteViewModel(routeViewModel)
                    .withShowDivider(index < lastRouteIndex)
                    .addTo(this)
            }
        }
    }

    override fun buildModels() {
        val resource = this.resource
        val isLoading = resource is Resource.Loading

        // Only show the loading indicator while there is nothing to display yet
        if (isLoading && resource.value.isNullOrEmpty()) {
            ListLoadingModel()
                .id("loading")
                .addTo(this)

            return
        }

        // A Loading resource that already holds routes lands here and keeps showing them while new
        // data loads.
        when (resource) {
            is Resource.Success, is Resource.Loading -> {
                buildRoutes(resource.value ?: emptyMap())
            }
            is Resource.Error -> {
                MonitorEmptyModel()
                    .id("error")
                    .emptyText(
                        resource.error?.let {
                            // An IllegalStateException's own message is shown; if that message is
                            // null, the let yields null and the elvis below falls back to
                            // route_not_found.
                            if (it is java.lang.IllegalStateException) {
                                it.message
                            } else {
                                context.getString(R.string.route_not_found)
                            }
                        } ?: context.getString(R.string.route_not_found)
                    )
                    .addTo(this)
            }
            else -> Unit
        }
    }

    fun setData(resource: Resource<Map<TravelMode, List<Route>>>, sortCriteria: RouteViewModel.SortOrder) {
        this.resource = resource
        this.sortCriteria = sortCriteria

        requestModelBuild()
    }
}
