/*
 * Models contact entries as a sealed hierarchy of phone, email and location variants. Each variant
 * passes a fixed type tag to the base class, and passes its own number or address as the shared
 * subtitle. The base class has generateAdapter = false, so this annotation gives Moshi no adapter
 * for ContactInfo itself. Only the subclasses get adapters.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class ContactInfo(
    open val type: String,
    open val title: String,
    open val subtitle: String,
    open val openingTimes: List<OpeningTime>?,
    open val description: String?
) {
    /**
     * These tags are the only type values the shown subclasses pass to the base constructor.
     */
    companion object {
        const val TYPE_PHONE = "PHONE"
        const val TYPE_EMAIL = "EMAIL"
        const val TYPE_LOCATION = "LOCATION"
    }

    /**
     * The number doubles as the base subtitle, so subtitle and number always hold the same string.
     */
    @JsonClass(generateAdapter = true)
    data class Phone(
        override val title: String,
        val number: String,
        override val openingTimes: List<OpeningTime>?,
        override val description: String?
    ): ContactInfo(TYPE_PHONE, title, number, openingTimes, description)

    @JsonClass(generateAdapter = true)
    data class Email(
        override val title: String,
        val address: String,
        override val openingTimes: List<OpeningTime>?,
        override val description: String?
    ): ContactInfo(TYPE_EMAIL, title, address, openingTimes, description)

    /**
     * Location is the one variant with a required position, and its address also serves as
     * subtitle.
     */
    @JsonClass(generateAdapter = true)
    data class Location(
        override val title: String,
        val address: String,
        override val openingTimes: List<OpeningTime>?,
        override val description: String?,
        val position: Position
    ): ContactInfo(TYPE_LOCATION, title, address, openingTimes, description)
}
