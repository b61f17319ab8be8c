/*
 * Holds a required numeric id plus optional extUser and extPassword values.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateMobilityServiceRequest(val id: Long, val extUser: String?, val extPassword: String?)
