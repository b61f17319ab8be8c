/*
 * Carries an optional minimum version string that Moshi reads from JSON.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinAppVersionResponseAndroid(
    val minVersion: String?
)
