/*
 * Form payload holding a required list of DataField entries.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormData(
    val dataFields: List<DataField>
)
