package at.upstream.citymobil.api.model.offer

import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.ProductInfoTypeModel
import at.upstream.citymobil.api.model.journey.response.ProductOption
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import java.io.Serializable
import java.util.Date

/**
 * A ticket offer as the offer service and the location service send it; the keys are those of
 * OfferJsonAdapter, in its constructor order.
 */
@JsonClass(generateAdapter = true)
data class Offer(
    val offerId: String? = null,
    val providerId: String? = null,
    val productReference: String? = null,
    val externalBookingReference: String? = null,
    val teaser: String? = null,
    val descriptionLong: String? = null,
    val descriptionShort: String? = null,
    val title: String? = null,
    val price: Double = 0.0,
    val priceWithTaxUnreduced: Double? = null,
    val vat: Double = 0.0,
    val type: String? = null,
    val priority: Int = 0,
    val priceInfoType: ProductInfoTypeModel? = null,
    val operator: String? = null,
    val terms: OfferTerms? = null,
    val categories: List<String> = emptyList(),
    val productOptions: List<ProductOption>? = null,
    val bookingActionType: BookingActionTypeEnum? = null,
    val bookingActionUrl: String? = null,
    val phoneNumber: String? = null,
    val identityCardNumberRequired: Boolean = false,
    val startLocationRequired: Boolean = false,
    val endLocationRequired: Boolean = false,
    val startLocationLocationGroupId: Long = 0L,
    val municipalities: Map<String, String> = emptyMap(),
    val startLocations: List<Feature> = emptyList(),
    val orderId: String? = null,
    val bookedAt: Date? = null,
    val currency: String? = null,
    val validity: Validity? = null,
    val validFrom: OffsetDateTime? = null,
    val validTo: OffsetDateTime? = null,
    val productType: Ticket.ProductType = Ticket.ProductType.TIME_BASED,
    val addressRequired: Boolean = false,
    val buyerMustBeOwner: Boolean = false,
    val matriculationNumberRequired: Boolean = false,
    val ageLessThan: AgeRequirement? = null,
    val zipOneOf: List<String>? = null,
    val viaPrintText: String? = null,
    val zoneSequenceText: String? = null,
    val selectedVia: Boolean = false
) : Serializable
