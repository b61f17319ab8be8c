package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

/**
 * Class for offer id request
 */
@JsonClass(generateAdapter = true)
data class OfferIdRequest(
    val providerId: String?,
    val externalBookingReference: String?,
    val persons: Int?,
    val start: OffsetDateTime?,
    val startLocationId: Int? = null,
    val endLocationId: Int? = null
)
