/*
 * Wraps an optional android object that carries a minimum version string.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponse(
    val android: MinAppVersionResponseAndroid?
)
