/*
 * Holds one ticket as read from JSON through a Moshi-generated adapter. Only validFrom, validTo,
 * vat and ticketStatus have no default value, and productType falls back to TIME_BASED when it is
 * absent.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.api.model.salsa.configurator.TicketValidity
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Ticket(
    val id: Long? = null,
    val externalBookingId: String? = null,
    val tenantReferenceId: String? = null,
    val externalId: String? = null,
    val updatedAt: OffsetDateTime? = null,
    val booking: Booking? = null,
    val price: Double? = null,
    val renderedTicket: String? = null,
    val imageMime: String? = null,
    val aztecCode: String? = null,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val numberPlate: String? = null,
    val vehicleInfo: String? = null,
    val title: String? = null,
    val notReusable: Boolean = false,
    val vat: Double?,
    val ticketStatus: TicketStatus,
    val journeyType: String? = null,
    val productType: ProductType? = ProductType.TIME_BASED,
    val validity: TicketValidity? = null,
) {
    /**
     * With no generated adapter, Moshi uses its built-in enum handling for this type unless
     * another adapter is registered.
     */
    @JsonClass(generateAdapter = false)
    enum class ProductType(val value: Int) {
        /**
         * The default for productType.
         */
        TIME_BASED(0),
        ROUTE_BASED(1)
    }
}
