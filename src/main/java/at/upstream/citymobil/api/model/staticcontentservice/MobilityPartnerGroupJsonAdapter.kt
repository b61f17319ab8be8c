/*
 * Converts MobilityPartnerGroup to and from a JSON object with keys title, groupPriority and
 * partnerPriority. fromJson reads the keys in any order into nullable locals, skips unknown keys
 * and builds the group only after endObject. Every key must therefore be present and non-null.
 * toJson writes the three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityPartnerGroupJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityPartnerGroup>() {

    /**
     * Each key's index (0 title, 1 groupPriority, 2 partnerPriority) matches a when branch in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "groupPriority", "partnerPriority")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    /**
     * One Int adapter serves both priorities. The locals in fromJson are Int?, so an absent key
     * can be told apart from 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "groupPriority"
    )

    override fun fromJson(reader: JsonReader): MobilityPartnerGroup {

        reader.beginObject()
        var title: String? = null
        var groupPriority: Int? = null
        var partnerPriority: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title", "title", reader
                )
                // A JSON null fails here, a missing key fails after endObject with
                // missingProperty, and a repeated key keeps its last value.
                1 -> groupPriority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "groupPriority", "groupPriority", reader
                )
                2 -> partnerPriority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "partnerPriority", "partnerPriority", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so if several keys are missing, the error names title
        // first, then groupPriority.
        return MobilityPartnerGroup(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            groupPriority = groupPriority ?: throw Util.missingProperty(
                "groupPriority", "groupPriority", reader
            ),
            partnerPriority = partnerPriority ?: throw Util.missingProperty(
                "partnerPriority", "partnerPriority", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: MobilityPartnerGroup?) {
        // A null value is refused. Nullable output needs the nullSafe wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("groupPriority")
        intAdapter.toJson(writer, value_.groupPriority)
        writer.name("partnerPriority")
        intAdapter.toJson(writer, value_.partnerPriority)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact result length: 21 + 20 + 1 characters.
        return StringBuilder(42).apply {
            append("GeneratedJsonAdapter(")
            append("MobilityPartnerGroup")
            append(')')
        }.toString()
    }
}
