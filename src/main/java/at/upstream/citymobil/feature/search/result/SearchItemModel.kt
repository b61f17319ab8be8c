/*
 * Holds one search result with its source, optional location, favorite icon id and lines. Ordering
 * compares only the source's sortIndex, so items from one source compare equal.
 */
package at.upstream.citymobil.feature.search.result

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchItemModel(var id: String,
						   val name: String?,
						   var source: SearchResultType,
						   val location: Feature? = null,
						   val iconId: Int? = null,
						   val lines: List<Line> = emptyList()
) : Comparable<SearchItemModel> {
	override fun compareTo(other: SearchItemModel): Int {
		return source.sortIndex.compareTo(other.source.sortIndex)
	}
}
