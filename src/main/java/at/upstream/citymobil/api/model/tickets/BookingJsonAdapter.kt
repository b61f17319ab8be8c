/*
 * Converts Booking objects to and from JSON objects for Moshi. The constructor fetches one
 * delegate adapter per property type from the given Moshi instance. fromJson matches each name
 * against a fixed option list, hands the value to the delegate for that type, and records in a bit
 * mask which optional properties appeared. That mask decides whether Booking is built through its
 * plain constructor or, by reflection, through the constructor that fills in defaults. toJson
 * writes the same eight names in declaration order.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * ATTENTION: This was auto-generated to handle Kotlin Data classes.
 */
@Suppress("UNCHECKED_CAST")
class BookingJsonAdapter
    (moshi: com.squareup.moshi.Moshi) : JsonAdapter<Booking>() {
    // The position of each name in this list is the index that selectName returns, and fromJson's
    // branches and mask bits depend on that order.
    private val options: JsonReader.Options = JsonReader.Options.of("id", "serviceProduct", "externalTransactionId", "locationNameFrom", "locationNameTo", "startTime", "endTime", "location")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val nullableServiceProductAdapter: JsonAdapter<ServiceProduct?> = moshi.adapter(ServiceProduct::class.java, emptySet(), "serviceProduct")
    // This one adapter serves all three String? properties, and the Date adapter below serves both
    // startTime and endTime.
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "externalTransactionId")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "startTime")
    private val nullableFeatureAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java, emptySet(), "location")

    // This is looked up on the first read that lacks an optional property. Volatile makes the
    // cached value visible across threads, and a racing duplicate lookup yields the same
    // constructor.
    @Volatile
    private var constructorRef: Constructor<Booking>? = null

    override fun toString(): String {
        // The capacity of 29 is the exact result length: 21 characters of prefix, 7 for the class
        // name and 1 for the parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("Booking").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Booking? {
        var id: Long? = null
        var serviceProduct: ServiceProduct? = null
        var externalTransactionId: String? = null
        var locationNameFrom: String? = null
        var locationNameTo: String? = null
        var startTime: Date? = null
        var endTime: Date? = null
        var location: Feature? = null
        // The mask starts with all bits set, and reading optional property i clears bit i. Any bit
        // still set tells the defaulting constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their whole values, nested or not, are discarded, so extra
                    // fields do not fail parsing.
                    reader.skipValue()
                }
                0 -> {
                    // id has no default, so it clears no bit. An explicit JSON null fails here,
                    // while an absent id fails only after the loop.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    serviceProduct = nullableServiceProductAdapter.fromJson(reader)
                    // The and-31 keeps the shift inside an int. A repeated key overwrites the
                    // value and clears the same bit again.
                    mask = mask and 1.shl(1 and 31).inv()
                }
                2 -> {
                    externalTransactionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(2 and 31).inv()
                }
                3 -> {
                    locationNameFrom = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(3 and 31).inv()
                }
                4 -> {
                    locationNameTo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.shl(4 and 31).inv()
                }
                5 -> {
                    startTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 1.shl(5 and 31).inv()
                }
                6 -> {
                    endTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 1.shl(6 and 31).inv()
                }
                7 -> {
                    location = nullableFeatureAdapter.fromJson(reader)
                    mask = mask and 1.shl(7 and 31).inv()
                }
            }
        }
        reader.endObject()
        // Among the low eight bits, -255 has only bit 0 set, meaning all seven optional properties
        // appeared. If location is missing, bit 7 stays set and mask is -127, which takes the
        // reflective path.
        if (mask == -255) {
            return Booking(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                serviceProduct = serviceProduct,
                externalTransactionId = externalTransactionId,
                locationNameFrom = locationNameFrom,
                locationNameTo = locationNameTo,
                startTime = startTime,
                endTime = endTime,
                location = location
            )
        } else {
            // This constructor takes the eight properties plus an Int mask and a marker argument,
            // and uses defaults where the mask bit is set.
            val localConstructor = (constructorRef ?: Booking::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, ServiceProduct::class.java, String::class.java, String::class.java, String::class.java, Date::class.java, Date::class.java, Feature::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it })
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                serviceProduct,
                externalTransactionId,
                locationNameFrom,
                locationNameTo,
                startTime,
                endTime,
                location,
                mask, /* DefaultConstructorMarker */null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Booking?) {
        // A null Booking cannot be written here; wrapping the adapter with nullSafe() handles null
        // before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property, null or not, goes to its adapter in declaration order, matching the
        // names in options.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("serviceProduct")
        nullableServiceProductAdapter.toJson(writer, value_.serviceProduct)
        writer.name("externalTransactionId")
        nullableStringAdapter.toJson(writer, value_.externalTransactionId)
        writer.name("locationNameFrom")
        nullableStringAdapter.toJson(writer, value_.locationNameFrom)
        writer.name("locationNameTo")
        nullableStringAdapter.toJson(writer, value_.locationNameTo)
        writer.name("startTime")
        nullableDateAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        nullableDateAdapter.toJson(writer, value_.endTime)
        writer.name("location")
        nullableFeatureAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
