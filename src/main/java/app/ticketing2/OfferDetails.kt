package app.ticketing2

import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.ticketing.model.education.EducationalInstitution
import at.upstream.ticketing.model.offer.OfferLocation
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

/**
 * What the configurator (TicketBuyFragment) hands to the preview and the order: the offer and the
 * choices made for it.
 */
data class OfferDetails(
    val offer: Offer,
    val startTime: OffsetDateTime? = null,
    val validFrom: OffsetDateTime? = null,
    val validTo: OffsetDateTime? = null,
    val firstName: String = "",
    val lastName: String = "",
    val birthdate: LocalDate = LocalDate.now(),
    val municipality: Municipality? = null,
    val identityCardNumber: String? = null,
    val isNetworkWide: Boolean = false,
    val fromStation: OfferLocation? = null,
    val toStation: OfferLocation? = null,
    val viaStation: String? = null,
    val zones: String? = null,
    val startLocation: OfferLocation? = null,
    val endLocation: OfferLocation? = null,
    val institution: EducationalInstitution? = null,
) {
    /** One entry of [Offer.municipalities]: its key and its shown name. */
    data class Municipality(val id: String, val name: String)
}
