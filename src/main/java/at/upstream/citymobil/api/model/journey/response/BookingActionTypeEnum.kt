/*
 * Three booking action kinds, serialized by Moshi's built-in enum adapter using the constant
 * names.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BookingActionTypeEnum {

    PHONE,
    PLATFORM,
    LINK
    
}
