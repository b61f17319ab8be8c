/*
 * Converts OpeningTime to and from a JSON object with Moshi, using an Int adapter for activeDays
 * and one String adapter for the three text fields. While reading, it fills nullable locals and
 * uses a bit mask to track whether infoText was present, since infoText is the only property with
 * a default. If infoText was present, the primary constructor runs. Otherwise, Kotlin's synthetic
 * defaults constructor is looked up by reflection and cached, and the mask tells it to apply the
 * default. Writing always emits all four keys.
 */
package at.upstream.citymobil.api.model.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OpeningTimeJsonAdapter(moshi: Moshi) : JsonAdapter<OpeningTime>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("activeDays", "startTime", "endTime", "infoText")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "activeDays")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "startTime")

    @Volatile private var constructorRef: Constructor<OpeningTime>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"OpeningTime"})"

    override fun fromJson(reader: JsonReader): OpeningTime {
        // All bits set means every defaultable parameter takes its default. Bit 3 stands for
        // infoText, the fourth constructor parameter.
        var mask = -1
        var activeDays: Int? = null
        var startTime: String? = null
        var endTime: String? = null
        var infoText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activeDays = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("activeDays", "activeDays", reader)
                }
                1 -> {
                    startTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startTime", "startTime", reader)
                }
                2 -> {
                    endTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("endTime", "endTime", reader)
                }
                3 -> {
                    infoText = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("infoText", "infoText", reader)
                    // Clearing bit 3 marks infoText as supplied: -1 and the inverse of 8 gives
                    // 0xFFFFFFF7.
                    mask = mask and 0x00000008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is equal only when infoText was read, so the plain constructor can run. The cast to
        // String cannot fail here, because that branch already rejected null.
        if (mask == 0xFFFFFFF7.toInt()) {
            return OpeningTime(
                activeDays = activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                infoText = infoText as String
            )
        } else {
            // The synthetic constructor takes the four properties, then the mask, then a marker.
            // Its parameter types must track the class's property types.
            val localConstructor: Constructor<OpeningTime>? = this.constructorRef ?: OpeningTime::class.java.getDeclaredConstructor(Int::class.java, String::class.java, String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            // With bit 3 still set, the constructor ignores the null infoText and uses the
            // default. The trailing null fills the marker slot, and required fields still throw
            // when missing.
            return localConstructor!!.newInstance(
                    activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
                    startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                    endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
                    infoText,
                    mask, null)
        }
    }

    /**
     * Null input is rejected, so wrap this adapter with nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: OpeningTime?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activeDays")
        intAdapter.toJson(writer, value_.activeDays)
        writer.name("startTime")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        stringAdapter.toJson(writer, value_.endTime)
        writer.name("infoText")
        stringAdapter.toJson(writer, value_.infoText)
        writer.endObject()
    }
}
