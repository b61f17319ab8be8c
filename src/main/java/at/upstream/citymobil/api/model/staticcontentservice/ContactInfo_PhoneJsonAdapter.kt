/*
 * Converts ContactInfo.Phone to and from a JSON object with four keys, using one Moshi adapter per
 * field type. fromJson reads the object in a single pass. It dispatches each key by its index in
 * options and keeps the values in locals until endObject, so the Phone is built and its required
 * fields checked only after the whole object has been read. toJson writes the same four keys in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfo_PhoneJsonAdapter(moshi: Moshi) : JsonAdapter<ContactInfo.Phone>() {

    /**
     * The key order fixes the indices that selectName returns (0 title, 1 number, 2 openingTimes,
     * 3 description), so reordering it means changing the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "number", "openingTimes", "description")

    /**
     * Shared by title and number. Both are non-null properties, so a JSON null coming from this
     * adapter is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    private val openingTimesAdapter: JsonAdapter<List<OpeningTime>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            OpeningTime::class.java
        ),
        emptySet(), "openingTimes"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "description"
    )

    override fun fromJson(reader: JsonReader): ContactInfo.Phone {

        reader.beginObject()
        var title: String? = null
        var number: String? = null
        var openingTimes: List<OpeningTime>? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value fails here, while a key that never appears fails
                // later with missingProperty. If a key repeats, the last value wins.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title", "title", reader
                )
                1 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "number", "number", reader
                )
                // openingTimes and description accept a JSON null and stay null when their key is
                // absent.
                2 -> openingTimes = openingTimesAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContactInfo.Phone(
            title = title ?: throw Util.missingProperty(
                "title", "title", reader
            ),
            number = number ?: throw Util.missingProperty(
                "number", "number", reader
            ),
            openingTimes = openingTimes,
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactInfo.Phone?) {
        // A null value is refused. Callers that need null written out must go through the nullSafe
        // wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("openingTimes")
        openingTimesAdapter.toJson(writer, value_.openingTimes)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 characters for the prefix, 17 for the name and
        // 1 for the closing parenthesis.
        return StringBuilder(39).apply {
            append("GeneratedJsonAdapter(")
            append("ContactInfo.Phone")
            append(')')
        }.toString()
    }
}
