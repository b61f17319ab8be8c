/*
 * Converts UnsubscribeInfo to and from a JSON object with Moshi, sharing one String adapter for
 * all three fields. Reading collects each known key into a nullable local and skips unknown keys.
 * The object is built only after endObject, so a missing key fails only once the whole object is
 * consumed. Writing always emits the three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnsubscribeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UnsubscribeInfo>() {
    /**
     * Key order here fixes the indexes selectName returns: 0, 1 and 2 match the when branches
     * below, so reordering the keys breaks the mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("unsubscribeText", "cancelText", "unsubscribeDialogText")

    /**
     * A single String adapter serves all three fields because they share one type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "unsubscribeText")

    override fun toString(): String = "GeneratedJsonAdapter(${"UnsubscribeInfo"})"

    override fun fromJson(reader: JsonReader): UnsubscribeInfo {
        reader.beginObject()
        var unsubscribeText: String? = null
        var cancelText: String? = null
        var unsubscribeDialogText: String? = null
        while (reader.hasNext()) {
            // A key not in options yields -1. A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once rather than leaving the field unset.
                    unsubscribeText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unsubscribeText", "unsubscribeText", reader)
                }
                1 -> {
                    cancelText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cancelText", "cancelText", reader)
                }
                2 -> {
                    unsubscribeDialogText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unsubscribeDialogText", "unsubscribeDialogText", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object is reported here as a missing property, an error distinct
        // from the explicit-null one above.
        return UnsubscribeInfo(
                unsubscribeText = unsubscribeText ?: throw Util.missingProperty("unsubscribeText", "unsubscribeText", reader),
                cancelText = cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
                unsubscribeDialogText = unsubscribeDialogText
                        ?: throw Util.missingProperty("unsubscribeDialogText", "unsubscribeDialogText", reader)
        )
    }

    /**
     * Null is rejected, so callers holding nullable values must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UnsubscribeInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unsubscribeText")
        stringAdapter.toJson(writer, value_.unsubscribeText)
        writer.name("cancelText")
        stringAdapter.toJson(writer, value_.cancelText)
        writer.name("unsubscribeDialogText")
        stringAdapter.toJson(writer, value_.unsubscribeDialogText)
        writer.endObject()
    }
}
