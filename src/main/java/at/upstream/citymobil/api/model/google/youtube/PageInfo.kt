/*
 * Holds paging counts: total results and results per page.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageInfo (
    val totalResults: Int,
    val resultsPerPage: Int
)
