/*
 * Converts Campaign to and from JSON with Moshi, handing each field to a sub-adapter taken from
 * the Moshi instance at construction. fromJson reads the object key by key and matches names
 * against the options table by index. It gathers the values in local nullable variables and builds
 * the Campaign only after the object closes. It fails if any field is absent or explicitly null,
 * and it skips unknown keys. toJson writes all seven fields in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class CampaignJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign>() {

    /**
     * The order of these names sets the indices that selectName returns in fromJson. Reordering
     * them means the when branches must change to match.
     */
    private val options = JsonReader.Options.of(
        "id",
        "previewHeader",
        "header",
        "offerText",
        "partnerText",
        "partnerCodes",
        "unsubscribe"
    )

    /**
     * One String adapter serves id, offerText and partnerText.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by previewHeader and header.
     */
    private val headerAdapter: JsonAdapter<Header> = moshi.adapter<Header>(
        Header::class.java,
        emptySet(),
        "previewHeader"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java, String::class.java
        ),
        emptySet(),
        "partnerCodes"
    )

    private val unsubscribeInfoAdapter: JsonAdapter<UnsubscribeInfo> = moshi.adapter<UnsubscribeInfo>(
        UnsubscribeInfo::class.java,
        emptySet(),
        "unsubscribe"
    )

    override fun toString(): String = StringBuilder(30).apply {
        append("GeneratedJsonAdapter(").append("Campaign").append(')')
    }.toString()

    /**
     * Field values are only collected inside the loop. The Campaign is assembled once, after
     * endObject, so a half-read object is never returned.
     */
    override fun fromJson(reader: JsonReader): Campaign = reader.run {
        // Null here means the key has not been read yet. A duplicate key simply overwrites the
        // earlier value.
        var id: String? = null
        var previewHeader: Header? = null
        var header: Header? = null
        var offerText: String? = null
        var partnerText: String? = null
        var partnerCodes: List<String>? = null
        var unsubscribe: UnsubscribeInfo? = null
        beginObject()
        while (hasNext()) {
            // selectName gives the position of the name in options, or -1 for a name not in it.
            when (selectName(options)) {
                // An explicit JSON null fails right away with unexpectedNull. This is a different
                // error from the missingProperty thrown below for a key that never appears.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // Inside run, this is the reader itself, so this branch reads the same stream as
                // the others.
                1 -> previewHeader = headerAdapter.fromJson(this)
                    ?: throw Util.unexpectedNull("previewHeader", "previewHeader", reader)
                2 -> header = headerAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("header", "header", reader)
                3 -> offerText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("offerText", "offerText", reader)
                4 -> partnerText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("partnerText", "partnerText", reader)
                5 -> partnerCodes = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("partnerCodes", "partnerCodes", reader)
                6 -> unsubscribe = unsubscribeInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("unsubscribe", "unsubscribe", reader)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // skipValue also skips any nested object or array under the unknown key.
                    skipValue()
                }
            }
        }
        // endObject has to follow the loop so the reader moves past the closing brace before the
        // result is built.
        endObject()
        // Every field must have been seen. For example, a payload with no partnerCodes key ends
        // here with a missingProperty error naming partnerCodes.
        return@run Campaign(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            previewHeader = previewHeader ?: throw Util.missingProperty(
                "previewHeader",
                "previewHeader",
                reader
            ),
            header = header ?: throw Util.missingProperty("header", "header", reader),
            offerText = offerText ?: throw Util.missingProperty(
                "offerText",
                "offerText",
                reader
            ),
            partnerText = partnerText ?: throw Util.missingProperty(
                "partnerText",
                "partnerText",
                reader
            ),
            partnerCodes = partnerCodes ?: throw Util.missingProperty(
                "partnerCodes",
                "partnerCodes",
                reader
            ),
            unsubscribe = unsubscribe ?: throw Util.missingProperty(
                "unsubscribe",
                "unsubscribe",
                reader
            )
        )
    }

    /**
     * Writes the keys in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: Campaign?) {
        if (value_ == null) {
            // Nothing is written before this check, so a null value leaves the writer untouched.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("previewHeader")
        headerAdapter.toJson(writer, value_.previewHeader)

        writer.name("header")
        headerAdapter.toJson(writer, value_.header)

        writer.name("offerText")
        stringAdapter.toJson(writer, value_.offerText)

        writer.name("partnerText")
        stringAdapter.toJson(writer, value_.partnerText)

        writer.name("partnerCodes")
        listOfStringAdapter.toJson(writer, value_.partnerCodes)

        writer.name("unsubscribe")
        unsubscribeInfoAdapter.toJson(writer, value_.unsubscribe)

        writer.endObject()
    }
}
