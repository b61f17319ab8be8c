/*
 * Reads and writes ContactInfo.Location as a JSON object with title, address, openingTimes,
 * description and position. Each value goes through an adapter obtained from the Moshi instance at
 * construction. fromJson gathers fields into nullable locals in any order, then checks the three
 * required ones and builds the Location after the object ends. toJson emits all five keys in a
 * fixed order. No type or subtitle key is read or written.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfo_LocationJsonAdapter(moshi: Moshi) : JsonAdapter<ContactInfo.Location>() {
    /**
     * Positions in this list are the branch numbers in fromJson, so reordering one means
     * reordering the other: title 0 through position 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "address",
            "openingTimes", "description", "position")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableListOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java), emptySet(), "openingTimes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * Position decoding is handed to whatever adapter Moshi resolves for Position.
     */
    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(),
            "position")

    override fun toString(): String =
            buildString(42) {
        append("GeneratedJsonAdapter(").append("ContactInfo.Location").append(')')
    }

    override fun fromJson(reader: JsonReader): ContactInfo.Location {
        reader.beginObject()
        var title: String? = null
        var address: String? = null
        var openingTimes: List<OpeningTime>? = null
        var description: String? = null
        var position: Position? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                1 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address",
                        reader)
                2 -> openingTimes = nullableListOfOpeningTimeAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                // A present but null position fails here. An absent one is caught only by the
                // missing-property check below.
                4 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
            }
        }
        reader.endObject()
        // Title, address and position must all be set by now, or missingProperty reports the first
        // one absent in that order.
        return ContactInfo.Location(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                address = address ?: throw Util.missingProperty("address", "address", reader),
                openingTimes = openingTimes,
                description = description,
                position = position ?: throw Util.missingProperty("position", "position", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContactInfo.Location?) {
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
        // Position is written last, after the fields shared with the other variants.
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.endObject()
    }
}
