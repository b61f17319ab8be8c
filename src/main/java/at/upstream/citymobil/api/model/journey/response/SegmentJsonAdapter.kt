/*
 * Converts Segment objects to and from JSON objects with Moshi, one field at a time. The
 * constructor gets one delegate adapter per value type from the given Moshi. fromJson matches each
 * incoming key against the options table and decodes it with the matching delegate. It records the
 * keys it saw in a bit mask, then builds the Segment either directly or through its reflected
 * default-arguments constructor. toJson writes the twelve keys back in the same fixed order, and
 * the cached constructor is the only mutable state.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull
import kotlin.jvm.internal.DefaultConstructorMarker
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class SegmentJsonAdapter(moshi: Moshi) : JsonAdapter<Segment>() {

    /**
     * The order of keys here sets the indexes selectName returns, so the branches and mask bits in
     * fromJson depend on it: inserting a key shifts every later index.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "path",
            "startDate",
            "endDate",
            "offerGroup",
            "ticket",
            "offerTicket",
            "operator",
            "type",
            "polyline",
            "dynamicInformation",
            "trafficInfoIds",
            "tripOverheadTime"
        )

    /**
     * Delegates are looked up once per adapter instance; the last argument names the first field
     * that uses the delegate, so shared delegates carry only one field's name.
     */
    private val listOfPathAdapter: JsonAdapter<List<Path>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Path::class.java
            ),
            emptySet(),
            "path"
        )

    /**
     * Shared by startDate and endDate; both are required, so a null from this delegate throws in
     * fromJson.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "startDate")


    /**
     * Shared by offerGroup, operator and polyline, which all accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "offerGroup")

    /**
     * Boxed Long so that a JSON null can be held; used for both ticket and offerTicket.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "ticket")

    private val nullableEnumModalityAdapter: JsonAdapter<EnumModality?> =
        moshi.adapter(EnumModality::class.java, emptySet(), "type")

    private val listOfDynamicInformationAdapter: JsonAdapter<List<DynamicInformation>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DynamicInformation::class.java
            ),
            emptySet(),
            "dynamicInformation"
        )

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "trafficInfoIds"
        )

    private val nullableTripOverheadTimeAdapter: JsonAdapter<TripOverheadTime?> =
        moshi.adapter(TripOverheadTime::class.java, emptySet(), "tripOverheadTime")

    @Volatile
    private var constructorRef: Constructor<Segment>? = null

    /**
     * Capacity 29 is exactly the length of the text built, GeneratedJsonAdapter(Segment).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Segment").append(')')
    }

    override fun fromJson(reader: JsonReader): Segment {
        reader.beginObject()
        var path: List<Path>? = null
        var startDate: OffsetDateTime? = null
        var endDate: OffsetDateTime? = null
        var offerGroup: String? = null
        var ticket: Long? = null
        var offerTicket: Long? = null
        var operator: String? = null
        var type: EnumModality? = null
        var polyline: String? = null
        var dynamicInformation: List<DynamicInformation>? = null
        var trafficInfoIds: List<Long>? = null
        var tripOverheadTime: TripOverheadTime? = null
        // Starts with all 32 bits set; each recognised key clears the bit at its options index, so
        // any bit left set among the low 12 marks an absent field. Example: reading only path and
        // startDate clears bits 0 and 1, giving 0xFFFFFFFC.
        var mask0 = -1
        // A key that appears twice is decoded twice; the later value wins and its bit simply stays
        // cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field throws here rather than falling back to a
                    // default; an absent key instead leaves its bit set.
                    path = listOfPathAdapter.fromJson(reader)
                        ?: throw unexpectedNull("path", "path", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    startDate = offsetDateTimeAdapter.fromJson(reader)
                            ?: throw unexpectedNull("startDate", "startDate", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    endDate = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw unexpectedNull("endDate", "endDate", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    // For nullable fields an explicit JSON null still clears the bit, so null is
                    // stored instead of Segment's default.
                    offerGroup = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    ticket = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    offerTicket = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    type = nullableEnumModalityAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    polyline = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    dynamicInformation = listOfDynamicInformationAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "dynamicInformation",
                            "dynamicInformation",
                            reader
                        )
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    trafficInfoIds =
                        listOfLongAdapter.fromJson(reader) ?: throw unexpectedNull(
                                "trafficInfoIds",
                                "trafficInfoIds",
                                reader
                            )
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    tripOverheadTime = nullableTripOverheadTimeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                -1 -> {
                    // Unknown keys, for which selectName returns -1, are consumed name and value
                    // together, so the reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 means all 12 low bits were cleared, so every key appeared, and required
        // fields that read as null already threw; the casts below therefore hold and the plain
        // constructor is used. Example: missing only polyline leaves bit 8 set, so mask0 is
        // 0xfffff100 and the else branch runs.
        if (mask0 == 0xfffff000.toInt()) {
            return Segment(
                path = path as List<Path>,
                startDate = startDate as OffsetDateTime,
                endDate = endDate as OffsetDateTime,
                offerGroup = offerGroup,
                ticket = ticket,
                offerTicket = offerTicket,
                operator = operator,
                type = type ,
                polyline = polyline,
                dynamicInformation = dynamicInformation as List<DynamicInformation>,
                trafficInfoIds = trafficInfoIds as List<Long>,
                tripOverheadTime = tripOverheadTime
            )
        } else {
            // Kotlin's synthetic constructor takes the twelve values, then an int mask whose set
            // bits pick the parameters that get their declared defaults, then a
            // DefaultConstructorMarker; MutableList and List both map to java.util.List.
            val localConstructor: Constructor<Segment> = this.constructorRef
                ?: Segment::class.java.getDeclaredConstructor(
                    /** path:  */
                    MutableList::class.java,
                    /** startDate:  */
                    OffsetDateTime::class.java,
                    /** endDate:  */
                    OffsetDateTime::class.java,
                    /** offerGroup:  */
                    String::class.java,
                    /** ticket:  */
                    Long::class.javaObjectType,
                    /** offerTicket:  */
                    Long::class.javaObjectType,
                    /** operator:  */
                    String::class.java,
                    /** type:  */
                    EnumModality::class.java,
                    /** polyline:  */
                    String::class.java,
                    /** dynamicInformation:  */
                    MutableList::class.java,
                    /** trafficInfoIds:  */
                    MutableList::class.java,
                    /** tripOverheadTime:  */
                    TripOverheadTime::class.java,
                    /** mask0:  */
                    Int::class.javaPrimitiveType,
                    /** DefaultConstructorMarker:  */
                    DefaultConstructorMarker::class.java
                ).also { this.constructorRef = it }
            // Absent fields are passed as null together with their set bits, and the constructor
            // puts in defaults at those positions; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                path,
                startDate,
                endDate,
                offerGroup,
                ticket,
                offerTicket,
                operator,
                type,
                polyline,
                dynamicInformation,
                trafficInfoIds,
                tripOverheadTime,
                mask0 ,
                null
            )
        }
        }
    /**
     * Uses the same delegates as fromJson and the same key order as options, so a written Segment
     * reads back field for field.
     */
    override fun toJson(writer: JsonWriter, value: Segment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        listOfPathAdapter.toJson(writer, value.path)
        writer.name("startDate")
        offsetDateTimeAdapter.toJson(writer, value.startDate)

        writer.name("endDate")
        offsetDateTimeAdapter.toJson(writer, value.endDate)

        // Nullable values are written as JSON null; whether the key still appears depends on the
        // writer's serializeNulls setting.
        writer.name("offerGroup")
        nullableStringAdapter.toJson(writer, value.offerGroup)

        writer.name("ticket")
        nullableLongAdapter.toJson(writer, value.ticket)

        writer.name("offerTicket")
        nullableLongAdapter.toJson(writer, value.offerTicket)

        writer.name("operator")
        nullableStringAdapter.toJson(writer, value.operator)

        writer.name("type")
        nullableEnumModalityAdapter.toJson(writer, value.type)

        writer.name("polyline")
        nullableStringAdapter.toJson(writer, value.polyline)

        writer.name("dynamicInformation")
        listOfDynamicInformationAdapter.toJson(writer, value.dynamicInformation)

        writer.name("trafficInfoIds")
        listOfLongAdapter.toJson(writer, value.trafficInfoIds)

        writer.name("tripOverheadTime")
        nullableTripOverheadTimeAdapter.toJson(writer, value.tripOverheadTime)
        writer.endObject()
    }
}
