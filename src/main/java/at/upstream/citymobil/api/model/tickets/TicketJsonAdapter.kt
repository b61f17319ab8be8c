/*
 * Converts a Ticket to and from a JSON object using Moshi. fromJson reads the names in any order,
 * matches each by its index in options, and hands the value to one of the per-type adapters built
 * once in the constructor. While reading, it records in mask0 which properties with constructor
 * defaults were present. It then builds the Ticket either through the primary constructor or
 * through a reflectively found defaults constructor cached in constructorRef. validFrom, validTo
 * and ticketStatus are required: an explicit null throws unexpectedNull and a missing name throws
 * missingProperty, while toJson writes all 21 properties in a fixed order.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.api.model.salsa.configurator.TicketValidity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

/**
 * The Moshi instance is only used while the fields below are initialised, to look up the delegate
 * adapters; it is not kept.
 */
class TicketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ticket>() {
    /**
     * selectName returns a position in this list, so the case numbers 0–20 in fromJson and the
     * mask bit for each property depend on this exact order; inserting or reordering a name shifts
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "externalBookingId",
            "tenantReferenceId", "externalId", "updatedAt", "booking", "price", "renderedTicket",
            "imageMime", "aztecCode", "validFrom", "validTo", "numberPlate", "vehicleInfo", "title",
            "notReusable", "vat", "ticketStatus", "journeyType", "productType", "validity")

    /**
     * javaObjectType selects the boxed Long, so the adapter can yield null; the third argument is
     * only the property name used in error messages.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    /**
     * This one adapter serves all ten String properties; "externalBookingId" is only the label
     * passed in at lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "externalBookingId")

    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "updatedAt")

    private val nullableBookingAdapter: JsonAdapter<Booking?> = moshi.adapter(Booking::class.java,
            emptySet(), "booking")

    /**
     * Shared by price and vat, boxed for the same null-handling reason as the Long adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "price")

    /**
     * This is the same lookup as the nullable OffsetDateTime adapter, typed non-null; fromJson
     * pairs every use with a null check that throws for validFrom and validTo.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

    /**
     * Boolean::class.java is the primitive boolean type, matching the non-null notReusable
     * property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "notReusable")

    private val ticketStatusAdapter: JsonAdapter<TicketStatus> =
            moshi.adapter(TicketStatus::class.java, emptySet(), "ticketStatus")

    private val nullableProductTypeAdapter: JsonAdapter<Ticket.ProductType?> =
            moshi.adapter(Ticket.ProductType::class.java, emptySet(), "productType")

    private val nullableTicketValidityAdapter: JsonAdapter<TicketValidity?> =
            moshi.adapter(TicketValidity::class.java, emptySet(), "validity")

    /**
     * This stays null until the first fromJson call where a defaulted property is absent. Volatile
     * makes a constructor stored by one thread visible to others; two threads racing may both look
     * it up and store an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<Ticket>? = null

    /**
     * A capacity of 28 matches the length of "GeneratedJsonAdapter(Ticket)", so the builder never
     * grows.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Ticket").append(')')
    }

    /**
     * The reader must be positioned at the start of an object. Duplicate names are not rejected;
     * the last value read wins, and its mask bit is already cleared.
     */
    override fun fromJson(reader: JsonReader): Ticket {
        reader.beginObject()
        // Each bit cleared here marks a property with a default value that was present in the JSON.
        var mask0 = -1
        var id: Long? = null
        var externalBookingId: String? = null
        var tenantReferenceId: String? = null
        var externalId: String? = null
        var updatedAt: OffsetDateTime? = null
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
        // false is only a placeholder. If "notReusable" is absent, bit 0x8000 stays set, so the
        // defaults constructor is used and supplies the constructor's own default instead.
        var notReusable: Boolean = false
        var vat: Double? = null
        var ticketStatus: TicketStatus? = null
        var journeyType: String? = null
        var productType: Ticket.ProductType? = null
        var validity: TicketValidity? = null
        while (reader.hasNext()) {
            // Each case index equals a position in options; -1 means the name is not in that list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the next hasNext sees the following name.
                    reader.skipValue()
                }
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    // The bit cleared is 1 shifted by the property's position in options: id is
                    // position 0 (0x1), booking position 5 (0x20), validity position 20
                    // (0x100000).
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    externalBookingId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    tenantReferenceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    externalId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    updatedAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    booking = nullableBookingAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    price = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    renderedTicket = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    imageMime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    aztecCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // No mask bit is cleared because validFrom has no default; an explicit null
                    // throws here, while absence is caught after the loop.
                    validFrom = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "validFrom", "validFrom", reader)
                }
                11 -> {
                    validTo = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "validTo", "validTo", reader)
                }
                12 -> {
                    numberPlate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    vehicleInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    // A null here throws, but the bit is still cleared on success because
                    // notReusable has a constructor default.
                    notReusable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "notReusable", "notReusable", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                // vat clears no bit, so its presence or absence never affects the mask check; when
                // absent it stays null.
                16 -> vat = nullableDoubleAdapter.fromJson(reader)
                17 -> {
                    // ticketStatus is required: an explicit null throws here, and absence throws
                    // missingProperty when the Ticket is built.
                    ticketStatus = ticketStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ticketStatus", "ticketStatus", reader)
                }
                18 -> {
                    journeyType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    productType = nullableProductTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    validity = nullableTicketValidityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
            }
        }
        reader.endObject()
        // All properties with defaults were present, so the primary constructor can be used.
        if (mask0 == -1897472) {
            // On this path every defaulted property was read, so each local is passed directly;
            // only the three required ones are null-checked.
            return Ticket(
                    id = id,
                    externalBookingId = externalBookingId,
                    tenantReferenceId = tenantReferenceId,
                    externalId = externalId,
                    updatedAt = updatedAt,
                    booking = booking,
                    price = price,
                    renderedTicket = renderedTicket,
                    imageMime = imageMime,
                    aztecCode = aztecCode,
                    validFrom = validFrom ?: throw Util.missingProperty("validFrom", "validFrom",
                            reader),
                    validTo = validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
                    numberPlate = numberPlate,
                    vehicleInfo = vehicleInfo,
                    title = title,
                    notReusable = notReusable,
                    vat = vat,
                    ticketStatus = ticketStatus ?: throw Util.missingProperty("ticketStatus",
                            "ticketStatus", reader),
                    journeyType = journeyType,
                    productType = productType,
                    validity = validity
            )
        }
        // Otherwise the synthetic defaults constructor fills in the absent properties.
        val localConstructor: Constructor<Ticket> = this.constructorRef
                ?: Ticket::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        OffsetDateTime::class.java, Booking::class.java, Double::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java,
                        OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java,
                        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        Double::class.javaObjectType, TicketStatus::class.java, String::class.java,
                        Ticket.ProductType::class.java, TicketValidity::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The constructor looked up above takes the 21 property types, then an Int mask, then the
        // marker type. Arguments must follow that same order, with mask0 telling it which
        // properties to default and null passed for the marker. Required values are still checked
        // before the call, so a missing one throws missingProperty rather than reaching
        // reflection.
        return localConstructor.newInstance(
                id,
                externalBookingId,
                tenantReferenceId,
                externalId,
                updatedAt,
                booking,
                price,
                renderedTicket,
                imageMime,
                aztecCode,
                validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
                validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
                numberPlate,
                vehicleInfo,
                title,
                notReusable,
                vat,
                ticketStatus ?: throw Util.missingProperty("ticketStatus", "ticketStatus", reader),
                journeyType,
                productType,
                validity,
                mask0,
                null
        )
    }

    /**
     * Null input is refused here; nullSafe() handles a null Ticket outside this adapter. The names
     * written are the same strings as in options, so the output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: Ticket?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)

        writer.name("externalBookingId")
        nullableStringAdapter.toJson(writer, value_.externalBookingId)

        writer.name("tenantReferenceId")
        nullableStringAdapter.toJson(writer, value_.tenantReferenceId)

        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value_.externalId)

        writer.name("updatedAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.updatedAt)

        writer.name("booking")
        nullableBookingAdapter.toJson(writer, value_.booking)

        writer.name("price")
        nullableDoubleAdapter.toJson(writer, value_.price)

        writer.name("renderedTicket")
        nullableStringAdapter.toJson(writer, value_.renderedTicket)

        writer.name("imageMime")
        nullableStringAdapter.toJson(writer, value_.imageMime)

        writer.name("aztecCode")
        nullableStringAdapter.toJson(writer, value_.aztecCode)

        writer.name("validFrom")
        // validFrom and validTo use the non-null adapter because the Ticket properties themselves
        // are non-null.
        offsetDateTimeAdapter.toJson(writer, value_.validFrom)

        writer.name("validTo")
        offsetDateTimeAdapter.toJson(writer, value_.validTo)

        writer.name("numberPlate")
        nullableStringAdapter.toJson(writer, value_.numberPlate)

        writer.name("vehicleInfo")
        nullableStringAdapter.toJson(writer, value_.vehicleInfo)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("notReusable")
        // notReusable is always written as a boolean value, even when it holds the constructor
        // default.
        booleanAdapter.toJson(writer, value_.notReusable)

        writer.name("vat")
        nullableDoubleAdapter.toJson(writer, value_.vat)

        writer.name("ticketStatus")
        ticketStatusAdapter.toJson(writer, value_.ticketStatus)

        writer.name("journeyType")
        nullableStringAdapter.toJson(writer, value_.journeyType)

        writer.name("productType")
        nullableProductTypeAdapter.toJson(writer, value_.productType)

        writer.name("validity")
        nullableTicketValidityAdapter.toJson(writer, value_.validity)

        // Closes the object opened by beginObject; every property is written, including nulls, and
        // what happens to null values is left to the writer.
        writer.endObject()
    }
}
