/*
 * Holds one data set: code and name are required, while description and colorCode may be null.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataSet(
    val code: String,
    val name: String,
    val description: String?,
    val colorCode: String?
)
