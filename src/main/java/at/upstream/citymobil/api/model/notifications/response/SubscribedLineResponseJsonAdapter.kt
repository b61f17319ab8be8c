/*
 * Converts SubscribedLineResponse to and from JSON with Moshi, using one adapter for the nullable
 * token and one for List<Line>, both resolved when the adapter is built. fromJson reads the keys
 * in any order and clears one bit of a mask for each property it finds. If both were found it
 * calls the plain constructor. Otherwise it passes the mask to the Kotlin default-argument
 * constructor, which is looked up once and cached in a volatile field. toJson always writes both
 * names.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscribedLineResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribedLineResponse>() {

    /**
     * selectName returns 0 for pushToken, 1 for lines and -1 for unknown keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "lines")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "pushToken")

    private val listOfLineAdapter: JsonAdapter<List<Line>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(), "lines")

    @Volatile
    private var constructorRef: Constructor<SubscribedLineResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SubscribedLineResponse)"

    override fun fromJson(reader: JsonReader): SubscribedLineResponse {
        var localConstructorRef = constructorRef
        // Bit 0 tracks pushToken and bit 1 tracks lines; a set bit means that property was not
        // read.
        var mask0 = -1
        var pushToken: String? = null
        var lines: List<Line>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted and still clears bit 0, so the token ends up null
                    // either way.
                    pushToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Unlike the token, a null lines value throws instead of taking the empty
                    // default.
                    lines =
                            listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines", reader)
                    // With both bits cleared the mask is -4, which selects the plain constructor.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were present, so the primary constructor can be used directly
        if (mask0 == -4) {
            return SubscribedLineResponse(pushToken, lines as List<Line>)
        }
        // For {"lines":[]} the mask is -2, so bit 0 still set tells the default constructor to use
        // null for pushToken.
        if (localConstructorRef == null) {
            localConstructorRef = SubscribedLineResponse::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        // Unread properties take their declared defaults from the mask; the final null fills the
        // marker parameter.
        return localConstructorRef.newInstance(pushToken, lines, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: SubscribedLineResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pushToken")
        // A null token is written as JSON null, and the writer's serializeNulls setting decides
        // whether that pair stays in the output.
        nullableStringAdapter.toJson(writer, value_.pushToken)
        writer.name("lines")
        // lines is never null, so it is always written as an array, possibly empty.
        listOfLineAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
