/*
 * Kinds of coupon code, read and written by their @Json names; the string "NoAvailableCode" maps
 * to NotAvailable.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CodeType {
    @Json(name = "UserSpecificCode")
    UserSpecificCode,

    @Json(name = "GeneralCode")
    GeneralCode,

    @Json(name = "Website")
    Website,

    @Json(name = "NoAvailableCode")
    NotAvailable
}
