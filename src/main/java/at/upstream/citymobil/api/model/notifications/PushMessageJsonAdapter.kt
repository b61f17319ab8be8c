/*
 * Converts PushMessage values to and from JSON objects, passing each property to an adapter taken
 * once from the given Moshi instance. Reading walks the object key by key and records in a bitmask
 * which optional properties appeared. It then calls the full constructor when all nine appeared,
 * or else a reflective constructor that lets Kotlin fill in defaults for the rest. Writing always
 * emits all ten keys in a fixed order. Only externalMessageId is required, and message may be
 * absent but not null.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

internal class PushMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushMessage>() {
    /**
     * The position of each key here is the index selectName returns, so this list must stay in
     * step with the numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("externalMessageId",
            "lines", "message", "state", "subject", "subtype", "type", "validFrom", "validTo",
            "updatedAt")

    /**
     * Serves both externalMessageId and message; a JSON null read through it comes back as null
     * and is turned into an unexpectedNull error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "externalMessageId")

    private val nullableListOfLineAdapter: JsonAdapter<List<Line>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java),
            emptySet(), "lines")

    private val nullablePushMessageStateAdapter: JsonAdapter<PushMessageState?> =
            moshi.adapter(PushMessageState::class.java, emptySet(), "state")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "subject")

    private val nullablePushMessageTypeAdapter: JsonAdapter<PushMessageType?> =
            moshi.adapter(PushMessageType::class.java, emptySet(), "type")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
            emptySet(), "validFrom")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PushMessage").append(')') }

    /**
     * Looked up on the first partial object and reused after that; concurrent first calls may each
     * look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PushMessage>? = null

    override fun fromJson(reader: JsonReader): PushMessage {
        var externalMessageId: String? = null
        var lines: List<Line>? = null
        var message: String? = null
        var state: PushMessageState? = null
        var subject: String? = null
        var subtype: String? = null
        var type: PushMessageType? = null
        var validFrom: Date? = null
        var validTo: Date? = null
        var updatedAt: Date? = null
        // Every bit starts set, and each optional key clears its own bit when read: bit 1 for
        // lines up to bit 9 for updatedAt. Bit 0 and the bits above 9 are never cleared.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and its bit is already clear.
            when (reader.selectName(options)) {
                0 -> {
                    // externalMessageId clears no bit because it has no default; if it is absent,
                    // missingProperty catches that after the loop.
                    externalMessageId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("externalMessageId", "externalMessageId", reader)

                }
                1 -> {
                    // An explicit JSON null still clears the bit, so null is kept instead of the
                    // constructor default.
                    lines = nullableListOfLineAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // message counts as optional, since it clears bit 2, yet an explicit null is
                    // rejected.
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)

                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    state = nullablePushMessageStateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    subject = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    subtype = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    type = nullablePushMessageTypeAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    validFrom = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    validTo = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    updatedAt = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Keys outside options are dropped together with their whole value, however
                    // deeply nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc01 means bits 1 to 9 are all clear, so all nine optional keys were present. For
        // example, an object holding only externalMessageId and message leaves the mask at
        // 0xfffffffb and takes the reflective path.
        if (mask == 0xfffffc01.toInt()) {
            // The cast of message cannot fail here: its bit is clear only after stringAdapter
            // returned a non-null string.
            return PushMessage(
                    externalMessageId ?: throw Util.missingProperty("externalMessageId",
                            "externalMessageId", reader),
                    lines,
                    message as String,
                    state,
                    subject,
                    subtype,
                    type,
                    validFrom,
                    validTo,
                    updatedAt
            )
        } else {
            // Looks up the ten property types followed by an int mask and the marker type, the
            // shape Kotlin gives a constructor with default arguments. Each bit still set makes it
            // use the default for that parameter.
            val localConstructor: Constructor<PushMessage> = this.constructorRef ?: PushMessage::
                    class.java.getDeclaredConstructor(String::class.java, List::class.java,
                    String::class.java, PushMessageState::class.java, String::class.java,
                    String::class.java, PushMessageType::class.java, Date::class.java,
                    Date::class.java, Date::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Absent values are passed as null and replaced by defaults through the mask; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(externalMessageId ?: throw Util.missingProperty(
                    "externalMessageId", "externalMessageId", reader), lines, message, state,
                    subject, subtype, type, validFrom, validTo, updatedAt, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable properties are written through their nullable adapters, so a null field still
        // gets its key.
        writer.beginObject()
        writer.name("externalMessageId")
        stringAdapter.toJson(writer, value_.externalMessageId)
        writer.name("lines")
        nullableListOfLineAdapter.toJson(writer, value_.lines)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("state")
        nullablePushMessageStateAdapter.toJson(writer, value_.state)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value_.subtype)
        writer.name("type")
        nullablePushMessageTypeAdapter.toJson(writer, value_.type)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        nullableDateAdapter.toJson(writer, value_.validTo)
        writer.name("updatedAt")
        nullableDateAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }
}
