/*
 * Turns text edits into debounced searches and turns location responses into SearchItemModel
 * lists. observeSearch maps each text change to a string, waits for 500 ms without a change, and
 * drops text equal to the search_hint string. Through switchMap it then runs the optional callback
 * and the aggregator, pairing each Resource with its query, so results for an older query are
 * dropped once a newer one starts. searchLocations drops responses without features and converts
 * the rest.
 */
package at.upstream.search

import at.upstream.linzmobil.R

import android.widget.EditText
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.common.Resource
import at.upstream.common.toResourceObservable
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import app.search2.LocationSearchApi
import app.search2.SearchAggregator
import java.util.concurrent.TimeUnit

object SearchUtil {

    fun observeSearch(
            editText: EditText,
            searchUseCase: SearchAggregator,
            searchCallback: ((String) -> Unit)?
    ): Observable<Pair<Resource<List<SearchItemModel>>, String>> {
        // For example, typing "Ha" and then "Hau" within 500 ms emits only "Hau".
        return editText.textChanges()
                .map(::toText)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .filter { isNotHint(editText, it) }
                .switchMap { searchWithQuery(searchCallback, searchUseCase, it) }
    }

    internal fun searchLocations(request: LocationRequest, locationSearchApi: LocationSearchApi) =
            locationSearchApi.searchLocation(request)
                    .filter { isNotNull(getFeatures(it)) }
                    .map { toSearchItems(getFeatures(it)) }

    private fun getFeatures(response: LocationResponse): List<Feature>? = response.locations?.features
    private fun isNotNull(list: List<Feature>?) = list !== null

    private fun toText(charSequence: CharSequence): String = charSequence.toString()

    private fun isNotHint(editText: EditText, string: String) = string != (editText.context.getString(R.string.search_hint))

    private fun searchWithQuery(
            searchCallback: ((String) -> Unit)?,
            searchUseCase: SearchAggregator,
            query: String
    ): Observable<Pair<Resource<List<SearchItemModel>>, String>> {
        if (searchCallback != null) {
            searchCallback(query)
        }

        return searchUseCase.search(query).toResourceObservable().map { pairWithResource(query, it) }
    }

    private fun pairWithResource(query: String, resource: Resource<List<SearchItemModel>>) = Pair(resource, query)

    private fun toSearchItems(features: List<Feature>?): List<SearchItemModel> {
        return features!!
                .filter { it.properties != null } // skip entries with missing properties
                .map(::toSearchItemModel)
    }

    fun toSearchItemModel(feature: Feature): SearchItemModel {
        // The label falls back from the title to the short address string and then to an empty
        // string; for example, a feature without a title is labelled by its short address.
        return SearchItemModel(feature.uniqueId, feature.properties?.title ?: feature.properties?.toShortAddressString()
                ?: "", SearchResultType.API, feature)
    }
}
