/*
 * Reads and writes Stop as a JSON object through Moshi. Every Stop field has a default, so parsing
 * never reports a missing property. Each key read clears one bit of _mask0. Unless all five keys
 * are present, the defaults constructor found by reflection and cached in constructorRef fills in
 * the absent ones. Writing emits all five names in fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

internal class StopJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Stop>() {
    /**
     * 26 is the exact length: 21 prefix characters, 4 for Stop and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Stop").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "position",
            "departureTime", "arrivalTime")

    /**
     * One adapter serves both id and label, which are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val positionAdapter: JsonAdapter<Position?> = moshi.adapter(Position::class.java,
            emptySet(), "position")

    /**
     * One adapter serves both departureTime and arrivalTime.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

    @Volatile
    private var constructorRef: Constructor<Stop>? = null

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): Stop? {
        var id: String? = null
        var label: String? = null
        var position: Position? = null
        var departureTime: OffsetDateTime? = null
        var arrivalTime: OffsetDateTime? = null
        // Bits 0 to 4 follow the order id, label, position, departureTime, arrivalTime; a bit
        // still set after the loop means that key was absent.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id throws instead of falling back to the default; only
                    // an absent key gets the default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)

                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)

                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // position accepts null, and an explicit null clears bit 2, so the null is
                    // kept rather than defaulted.
                    position = positionAdapter.fromJson(reader)

                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("departureTime", "departureTime", reader)

                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("arrivalTime", "arrivalTime", reader)

                    _mask0 = _mask0 and 0xffffffef.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, reached only when every key appeared,
        // so each non-null field was set by a non-null read. With only id and label present, the
        // mask is 0xfffffffc and parsing takes the reflective path.
        if (_mask0 == 0xffffffe0.toInt()) {
            // Non-transient properties are set, return immediately.
            @Suppress("UNCHECKED_CAST")
            return Stop(
                id = id!!,
                label = label!!,
                position = position,
                departureTime = departureTime!!,
                arrivalTime = arrivalTime!!
            )
        }
        // Reflectively fetch the constructor (thread-safe)
        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        val localConstructor: Constructor<Stop> = this.constructorRef ?:
                Stop::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Position::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Absent fields are passed as null here, and their set mask bits make the
                // constructor use the defaults instead, so missing times become the time of
                // parsing.
                this.constructorRef = it }
        // Call the constructor
        return localConstructor.newInstance(
            id,
            label,
            position,
            departureTime,
            arrivalTime,
            _mask0, // _mask0
            null // DefaultConstructorMarker
        )
    }

    public override fun toJson(writer: JsonWriter, value: Stop?) {
        // A null Stop cannot be written directly; wrap this adapter with nullSafe() for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null position is still named; whether it shows in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("position")
        positionAdapter.toJson(writer, value.position)
        writer.name("departureTime")
        offsetDateTimeAdapter.toJson(writer, value.departureTime)
        writer.name("arrivalTime")
        offsetDateTimeAdapter.toJson(writer, value.arrivalTime)
        writer.endObject()
    }
}
