/*
 * Converts OfferIdRequest objects to and from JSON objects with the six keys listed in options.
 * fromJson reads the keys in any order into locals and skips unknown ones. It also records in a
 * bit mask which of the two defaulted parameters were seen. If both were seen it calls the
 * constructor directly; otherwise it calls the reflective default-argument constructor, which is
 * looked up once and cached. toJson always writes all six keys in declaration order.
 */
package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class OfferIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OfferIdRequest>() {

    @Volatile
    private var cachedConstructor: Constructor<OfferIdRequest>? = null

    /**
     * The index order here is what selectName returns, and it must match the when branches in
     * fromJson.
     */
    private val options = JsonReader.Options.of(
        "providerId",
        "externalBookingReference",
        "persons",
        "start",
        "startLocationId",
        "endLocationId"
    )

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "providerId")
    /**
     * Shared by persons, startLocationId and endLocationId, just as stringAdapter serves both
     * providerId and externalBookingReference.
     */
    private val integerAdapter =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "persons")
    private val offsetDateTimeAdapter =
        moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): OfferIdRequest {
        // All bits start set, and a bit is cleared for each defaulted parameter the JSON supplies:
        // bit 4 (0x10) for startLocationId and bit 5 (0x20) for endLocationId.
        var mask = -1
        reader.beginObject()
        var providerId: String? = null
        var externalBookingReference: String? = null
        var persons: Int? = null
        var start: OffsetDateTime? = null
        var startLocationId: Int? = null
        var endLocationId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    providerId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    externalBookingReference = stringAdapter.fromJson(reader)
                }
                2 -> {
                    persons = integerAdapter.fromJson(reader)
                }
                3 -> {
                    start = offsetDateTimeAdapter.fromJson(reader)
                }
                4 -> {
                    startLocationId = integerAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    endLocationId = integerAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFCF is -1 with bits 4 and 5 cleared, so both defaulted keys were present and the
        // plain constructor can take every value as read.
        if (mask == 0xFFFFFFCF.toInt()) {
            return OfferIdRequest(
                providerId = providerId,
                externalBookingReference = externalBookingReference,
                persons = persons,
                start = start,
                startLocationId = startLocationId,
                endLocationId = endLocationId
            )
        } else {
            // At least one default is still needed. For example, with only startLocationId present
            // the mask is 0xFFFFFFEF, so bit 5 stays set and the constructor applies the default
            // for endLocationId. The parameter list is the six fields, then the Int mask, then the
            // marker type, which is passed as null.
            val localConstructor: Constructor<OfferIdRequest> = this.cachedConstructor
                ?: OfferIdRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    OffsetDateTime::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                providerId,
                externalBookingReference,
                persons,
                start,
                startLocationId,
                endLocationId,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected, so callers that want null written must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: OfferIdRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("providerId")
        stringAdapter.toJson(writer, value_.providerId)
        writer.name("externalBookingReference")
        stringAdapter.toJson(writer, value_.externalBookingReference)
        writer.name("persons")
        integerAdapter.toJson(writer, value_.persons)
        writer.name("start")
        offsetDateTimeAdapter.toJson(writer, value_.start)
        writer.name("startLocationId")
        integerAdapter.toJson(writer, value_.startLocationId)
        writer.name("endLocationId")
        integerAdapter.toJson(writer, value_.endLocationId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 36 is exactly 21 prefix characters, 14 for the class name and the
        // closing parenthesis.
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("OfferIdRequest")
            .append(')').toString()
    }
}
