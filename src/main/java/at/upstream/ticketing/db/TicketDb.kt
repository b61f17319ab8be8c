package at.upstream.ticketing.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.api.model.salsa.configurator.TicketValidity
import at.upstream.citymobil.api.model.tickets.Booking
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketStatus
import org.threeten.bp.OffsetDateTime

/**
 * Room builds rows through the no-arg constructor and the mutable properties below.
 */
@Entity(tableName = "ticket")
internal class TicketDb() {
    /**
     * Ignored by Room. It copies a Ticket field by field, so a new column must be added both here
     * and as a property.
     */
    @Ignore
    constructor(ticketModel: Ticket) : this() {
        id = ticketModel.id
        externalBookingId = ticketModel.externalBookingId
        tenantReferenceId = ticketModel.tenantReferenceId
        externalId = ticketModel.externalId
        updatedAt = ticketModel.updatedAt
        booking = ticketModel.booking
        price = ticketModel.price
        renderedTicket = ticketModel.renderedTicket
        imageMime = ticketModel.imageMime
        aztecCode = ticketModel.aztecCode
        validFrom = ticketModel.validFrom
        validTo = ticketModel.validTo
        numberPlate = ticketModel.numberPlate
        vehicleInfo = ticketModel.vehicleInfo
        title = ticketModel.title
        notReusable = ticketModel.notReusable
        vat = ticketModel.vat
        ticketStatus = ticketModel.ticketStatus
        journeyType = ticketModel.journeyType
        productType = ticketModel.productType
        validity = ticketModel.validity
    }

    @PrimaryKey
    var id: Long? = null
    var externalBookingId: String? = null
    var tenantReferenceId: String? = null
    var externalId: String? = null
    var updatedAt: OffsetDateTime? = null
    /**
     * booking, ticketStatus, productType and validity are stored through TicketTypeConverters.
     */
    var booking: Booking? = null
    var price: Double? = null
    var renderedTicket: String? = null
    var imageMime: String? = null
    var aztecCode: String? = null
    var validFrom: OffsetDateTime? = null
    var validTo: OffsetDateTime? = null
    var numberPlate: String? = null
    var vehicleInfo: String? = null
    var title: String? = null
    /**
     * Non-null and defaults to false.
     */
    var notReusable: Boolean = false
    var vat: Double? = null
    var ticketStatus: TicketStatus? = null
    var journeyType: String? = null
    var productType: Ticket.ProductType? = null
    var validity: TicketValidity? = null

    companion object
}
