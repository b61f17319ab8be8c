package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [JsonAdapter] derived from [TripOverheadTime], used with [Moshi].
 *
 * @generated
 */
class TripOverheadTimeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripOverheadTime>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "walkToCarMinutes",
        "walkToDestinationMinutes",
        "findParkingSpaceMinutes",
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(),
        "walkToCarMinutes")

    @Volatile
    private var constructorRef: Constructor<TripOverheadTime>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TripOverheadTime").append(')')
    }

    override fun fromJson(reader: JsonReader): TripOverheadTime {
        var walkToCarMinutes: Int? = 0
        var walkToDestinationMinutes: Int? = 0
        var findParkingSpaceMinutes: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    walkToCarMinutes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "walkToCarMinutes", "walkToCarMinutes", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    walkToDestinationMinutes = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("walkToDestinationMinutes",
                        "walkToDestinationMinutes", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    findParkingSpaceMinutes = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("findParkingSpaceMinutes",
                        "findParkingSpaceMinutes", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return TripOverheadTime(
                walkToCarMinutes = walkToCarMinutes!!,
                walkToDestinationMinutes = walkToDestinationMinutes!!,
                findParkingSpaceMinutes = findParkingSpaceMinutes!!,
            )
        } else {
            val localConstructor = this.constructorRef ?:
                    TripOverheadTime::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                walkToCarMinutes,
                walkToDestinationMinutes,
                findParkingSpaceMinutes,
                mask0,
                null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TripOverheadTime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("walkToCarMinutes")
        intAdapter.toJson(writer, value_.walkToCarMinutes)
        writer.name("walkToDestinationMinutes")
        intAdapter.toJson(writer, value_.walkToDestinationMinutes)
        writer.name("findParkingSpaceMinutes")
        intAdapter.toJson(writer, value_.findParkingSpaceMinutes)
        writer.endObject()
    }
}
