/*
 * Converts NotificationResponse to and from JSON with Moshi, handing the list to a Moshi adapter
 * for List<PushMessage> that is resolved once when the adapter is built. fromJson walks the object
 * key by key and records in a bit mask which properties it has read. It then calls either the
 * plain constructor or the Kotlin default-argument constructor, so a missing list takes its
 * declared default. That reflective constructor is looked up on first need and cached in a
 * volatile field shared by all later calls.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.notifications.PushMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationResponse>() {

    /**
     * selectName returns index 0 for "pushMessages" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pushMessages")

    private val listOfPushMessageAdapter: JsonAdapter<List<PushMessage>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PushMessage::class.java),
                    emptySet(), "pushMessages")

    /**
     * Volatile so other threads see the cached reference; a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NotificationResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NotificationResponse)"

    override fun fromJson(reader: JsonReader): NotificationResponse {
        var localConstructorRef = constructorRef
        // Each set bit marks a property not yet read, so -1 starts with every property absent.
        var mask0 = -1
        var pushMessages: List<PushMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pushMessages =
                            listOfPushMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushMessages",
                                    "pushMessages", reader)
                    // Clearing bit 0 leaves -2 once pushMessages is read; an explicit JSON null
                    // throws above instead of falling back to the empty default.
                    mask0 = mask0 and 0xfffffffe.toInt()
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
        if (mask0 == -2) {
            return NotificationResponse(pushMessages as List<PushMessage>)
        }
        // Reached only when pushMessages was absent: the mask keeps bit 0 set, and the constructor
        // taking the mask and a DefaultConstructorMarker substitutes emptyList().
        if (localConstructorRef == null) {
            localConstructorRef = NotificationResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }
        // For input {} the mask stays -1 and the result holds an empty list; the trailing null
        // fills the marker parameter.
        return localConstructorRef.newInstance(pushMessages, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: NotificationResponse?) {
        // Null values are written only if the adapter is wrapped with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pushMessages")
        listOfPushMessageAdapter.toJson(writer, value_.pushMessages)
        writer.endObject()
    }
}
