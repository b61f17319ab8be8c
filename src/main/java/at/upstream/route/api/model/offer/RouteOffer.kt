/*
 * Models the kinds of offer a route can carry as a sealed, parcelable hierarchy. Each subclass
 * passes a fixed type string to the base constructor and overrides provider. The type value
 * therefore comes from which subclass is chosen, never from constructor arguments.
 */
package at.upstream.route.api.model.offer

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * No subclass takes type as a constructor parameter, so a per-subclass adapter has no field to
 * fill it from.
 */
@JsonClass(generateAdapter = false)
sealed class RouteOffer(val type: String, open val provider: String) : Parcelable {
    @JsonClass(generateAdapter = true)
    @Parcelize data class Phone(override val provider: String, val phone: String) :
        RouteOffer("phone", provider)

    @JsonClass(generateAdapter = true)
    @Parcelize data class Website(override val provider: String, val url: String) :
        RouteOffer("website", provider)

    @JsonClass(generateAdapter = true)
    @Parcelize data class TicketShopApp(override val provider: String) :
        RouteOffer("ticketshop-app", provider)

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class TicketShopWebsite(override val provider: String, val url: String) :
        RouteOffer("ticketshop-website", provider)

    companion object
}
