/*
 * Builds one StationSearchResultModel row per search item, passing on the controller's item action
 * and result listener.
 */
package at.upstream.citymobil.feature.search

import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.epoxy.SearchResultController

class StationSearchResultController : SearchResultController() {

    override fun buildResultModels(items: List<SearchItemModel>) {
        items.forEach { item ->
            StationSearchResultModel()
                .id("searchItem-${item.id}-${item.source}")
                .item(item)
                .itemAction(itemAction)
                .searchResultListener(searchResultListener)
                .addTo(this)
        }
    }
}
