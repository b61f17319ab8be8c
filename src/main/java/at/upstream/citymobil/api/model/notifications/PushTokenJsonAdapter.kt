/*
 * Reads and writes PushToken as a JSON object with two required keys, token and
 * notificationService, each handled by a Moshi adapter built at construction. fromJson collects
 * values in locals while walking the keys and builds the token once the object closes. Both
 * absence and an explicit null fail, so a partial PushToken is never produced.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PushTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushToken>() {
    /**
     * Indices 0 and 1 here are the branch numbers in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "notificationService")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "token")

    private val notificationServiceAdapter: JsonAdapter<PushToken.NotificationService> =
            moshi.adapter(PushToken.NotificationService::class.java, emptySet(),
            "notificationService")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PushToken").append(')') }

    override fun fromJson(reader: JsonReader): PushToken {
        var token: String? = null
        var notificationService: PushToken.NotificationService? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                            "token", reader)

                }
                1 -> {
                    // An explicit null fails at once with unexpectedNull, naming the key and the
                    // reader path.
                    notificationService = notificationServiceAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("notificationService", "notificationService", reader)

                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Unknown keys are skipped with their whole value, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value. A key never seen leaves its local null, which
        // triggers missingProperty here.
        return PushToken(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                notificationService = notificationService ?: throw Util.missingProperty("notificationService", "notificationService", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both properties are non-null in PushToken, so the written object always carries both
        // keys.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("notificationService")
        notificationServiceAdapter.toJson(writer, value_.notificationService)
        writer.endObject()
    }
}
