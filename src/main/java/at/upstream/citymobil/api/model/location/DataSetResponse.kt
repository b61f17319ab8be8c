/*
 * Wraps the list of data sets that a response carries under dataSets.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSetResponse(
    val dataSets: List<DataSet>
)
