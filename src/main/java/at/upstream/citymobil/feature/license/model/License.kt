/*
 * A license text with its link, mapped to JSON objects.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class License(
    val license: String,
    val license_url: String
)
