/*
 * Converts ticket column types to values Room can store and back. Validity, status and booking
 * become JSON strings through Moshi adapters, timestamps become ISO offset strings, and the
 * product type becomes an integer. Every converter maps null to null.
 */
package at.upstream.ticketing.di

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import at.upstream.api.model.salsa.configurator.TicketValidity
import at.upstream.citymobil.api.model.tickets.Booking
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketStatus
import com.squareup.moshi.Moshi
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Marked ProvidedTypeConverter, so Room does not create this class. An instance built with a Moshi
 * must be registered through addTypeConverter, as TicketingImplModule does.
 */
@ProvidedTypeConverter
internal class TicketTypeConverters(val moshi: Moshi) {
    @TypeConverter
    fun ticketValidityFromJson(raw: String?): TicketValidity? =
        raw?.let { moshi.adapter(TicketValidity::class.java).fromJson(raw) }

    @TypeConverter
    fun stringFromTicketValidity(ticketValidity: TicketValidity?): String? =
        ticketValidity?.let { moshi.adapter(TicketValidity::class.java).toJson(ticketValidity) }

    /**
     * ISO_OFFSET_DATE_TIME keeps the offset, so dateToTimestamp reads a value back with the offset
     * it was stored with.
     */
    @TypeConverter
    fun fromTimestamp(date: OffsetDateTime?): String? =
        date?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /**
     * The query passed to parse builds the OffsetDateTime directly from the parsed fields.
     */
    @TypeConverter
    fun dateToTimestamp(dateString: String?): OffsetDateTime? =
        dateString?.let { DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(it) { temp -> OffsetDateTime.from(temp) } }

    @TypeConverter
    fun stringFromTicketStatus(offerType: TicketStatus?): String? =
        offerType?.let { moshi.adapter(TicketStatus::class.java).toJson(it) }

    @TypeConverter
    fun ticketStatusFromString(raw: String?): TicketStatus? =
        raw?.let { moshi.adapter(TicketStatus::class.java).fromJson(it) }

    @TypeConverter
    fun stringFromBooking(offerSummary: Booking?): String? =
        offerSummary?.let { moshi.adapter(Booking::class.java).toJson(it) }

    @TypeConverter
    fun bookingFromString(raw: String?): Booking? =
        raw?.let { moshi.adapter(Booking::class.java).fromJson(it) }

    /**
     * Reads 0 as TIME_BASED and 1 as ROUTE_BASED; any other stored number, or null, becomes null.
     */
    @TypeConverter
    fun productTypeFromInt(index: Int?): Ticket.ProductType? =
        when (index) {
            0 -> Ticket.ProductType.TIME_BASED
            1 -> Ticket.ProductType.ROUTE_BASED
            else -> null
        }

    @TypeConverter
    fun intFromProductType(productType: Ticket.ProductType?): Int? =
        productType?.ordinal
}
