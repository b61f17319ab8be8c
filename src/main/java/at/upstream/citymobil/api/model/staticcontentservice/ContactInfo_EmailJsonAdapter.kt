/*
 * Reads and writes ContactInfo.Email as a JSON object with title, address, openingTimes and
 * description. Each value goes through an adapter obtained from the Moshi instance at
 * construction. fromJson collects fields into nullable locals in whatever order they arrive, and
 * builds the Email only after the object closes. toJson writes the four keys in a fixed order.
 * Neither direction reads or writes the base type or subtitle.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfo_EmailJsonAdapter(moshi: Moshi) : JsonAdapter<ContactInfo.Email>() {
    /**
     * The index order here must match the when branches in fromJson: title 0, address 1,
     * openingTimes 2, description 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "address",
            "openingTimes", "description")

    /**
     * One non-null String adapter serves both title and address.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableListOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java), emptySet(), "openingTimes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    override fun toString(): String =
            buildString(39) {
        append("GeneratedJsonAdapter(").append("ContactInfo.Email").append(')')
    }

    override fun fromJson(reader: JsonReader): ContactInfo.Email {
        reader.beginObject()
        var title: String? = null
        var address: String? = null
        var openingTimes: List<OpeningTime>? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once. A missing key fails only later, after
                // endObject.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                1 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address",
                        reader)
                // These two fields accept null and stay null when their keys are absent.
                2 -> openingTimes = nullableListOfOpeningTimeAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If a key repeats, the last value wins, because each branch overwrites its local.
        return ContactInfo.Email(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                address = address ?: throw Util.missingProperty("address", "address", reader),
                openingTimes = openingTimes,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactInfo.Email?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("openingTimes")
        nullableListOfOpeningTimeAdapter.toJson(writer, value_.openingTimes)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
