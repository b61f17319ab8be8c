package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.OffsetDateTime

/**
 * [JsonAdapter] derived from [Trip], used with [Moshi].
 *
 * @generated
 */
class TripJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Trip>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "startDate",
        "endDate",
        "duration",
        "distance",
        "co2",
        "polyline",
        "segments",
        "operators",
        "changes",
        "price",
        "type",
        "priceInfoType",
    )

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(),
        "id")

    private val offsetDateTimeAdapter = moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java,
        emptySet(), "startDate")

    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
        "duration")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(),
        "co2")

    private val listOfSegmentAdapter = moshi.adapter<List<Segment>>(Types.newParameterizedType(List::class.java,
        Segment::class.java), emptySet(), "segments")

    private val listOfStringAdapter = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "operators")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
        "changes")

    private val nullableEnumProductInfoTypeNameAdapter =
        moshi.adapter<EnumProductInfoTypeName?>(EnumProductInfoTypeName::class.java, emptySet(),
        "priceInfoType")

    @Volatile
    private var constructorRef: Constructor<Trip>? = null

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Trip").append(')')
    }

    override fun fromJson(reader: JsonReader): Trip {
        var id: String? = null
        var startDate: OffsetDateTime? = null
        var endDate: OffsetDateTime? = null
        var duration: Long? = 0L
        var distance: Long? = 0L
        var co2: Double? = 0.0
        var polyline: String? = null
        var segments: List<Segment>? = null
        var operators: List<String>? = null
        var changes: Int? = 0
        var price: Double? = 0.0
        var type: String? = null
        var priceInfoType: EnumProductInfoTypeName? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    startDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startDate", "startDate", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    endDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endDate", "endDate", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    distance = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    co2 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("co2", "co2",
                        reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    polyline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    segments = listOfSegmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "segments", "segments", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    operators = listOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("operators", "operators", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    changes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changes",
                        "changes", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                        "price", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    priceInfoType = nullableEnumProductInfoTypeNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFE000.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return Trip(
                id = id,
                startDate = startDate as OffsetDateTime,
                endDate = endDate as OffsetDateTime,
                duration = duration!!,
                distance = distance!!,
                co2 = co2!!,
                polyline = polyline,
                segments = segments as List<Segment>,
                operators = operators as List<String>,
                changes = changes!!,
                price = price!!,
                type = type,
                priceInfoType = priceInfoType,
            )
        } else {
            val localConstructor = this.constructorRef ?: Trip::class.java.getDeclaredConstructor(
                String::class.java,
                OffsetDateTime::class.java,
                OffsetDateTime::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                EnumProductInfoTypeName::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                startDate,
                endDate,
                duration,
                distance,
                co2,
                polyline,
                segments,
                operators,
                changes,
                price,
                type,
                priceInfoType,
                mask0,
                null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Trip?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("startDate")
        offsetDateTimeAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        offsetDateTimeAdapter.toJson(writer, value_.endDate)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("distance")
        longAdapter.toJson(writer, value_.distance)
        writer.name("co2")
        doubleAdapter.toJson(writer, value_.co2)
        writer.name("polyline")
        nullableStringAdapter.toJson(writer, value_.polyline)
        writer.name("segments")
        listOfSegmentAdapter.toJson(writer, value_.segments)
        writer.name("operators")
        listOfStringAdapter.toJson(writer, value_.operators)
        writer.name("changes")
        intAdapter.toJson(writer, value_.changes)
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("priceInfoType")
        nullableEnumProductInfoTypeNameAdapter.toJson(writer, value_.priceInfoType)
        writer.endObject()
    }
}
