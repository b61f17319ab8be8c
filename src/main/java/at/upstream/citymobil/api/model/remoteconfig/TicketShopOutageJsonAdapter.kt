/*
 * Converts TicketShopOutage to and from a JSON object by handing each property to a nested adapter
 * obtained from the given Moshi instance. Reading matches each key against a prebuilt options
 * table, skips unknown keys, and leaves absent keys null. Writing emits all five names in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.OffsetDateTime

class TicketShopOutageJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TicketShopOutage>() {
    /**
     * The index order here must match the when branches in fromJson: start is 0 and type is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "title",
        "message", "type")

    /**
     * One adapter serves both start and end.
     */
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

    /**
     * One adapter serves both title and message.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "title")

    private val nullableOutageTypeAdapter: JsonAdapter<TicketShopOutage.OutageType?> =
        moshi.adapter(TicketShopOutage.OutageType::class.java, emptySet(), "type")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TicketShopOutage").append(')')
    }

    /**
     * Each local starts null and is overwritten only when its key appears, so a repeated key keeps
     * its last value.
     */
    override fun fromJson(reader: JsonReader): TicketShopOutage {
        var start: OffsetDateTime? = null
        var end: OffsetDateTime? = null
        var title: Map<String, String>? = null
        var message: Map<String, String>? = null
        var type: TicketShopOutage.OutageType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start = nullableOffsetDateTimeAdapter.fromJson(reader)
                1 -> end = nullableOffsetDateTimeAdapter.fromJson(reader)
                2 -> title = nullableMapOfStringStringAdapter.fromJson(reader)
                3 -> message = nullableMapOfStringStringAdapter.fromJson(reader)
                4 -> type = nullableOutageTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name;
                    // for example, {"x":[1,2]} is passed over whole.
                    reader.skipValue()
                }
            }
        }
        // No property is required, so an empty object {} yields an outage with all five fields
        // null.
        reader.endObject()
        return TicketShopOutage(
                start = start,
                end = end,
                title = title,
                message = message,
                type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketShopOutage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Reading accepts keys in any order, but writing always uses declaration order.
        writer.beginObject()
        writer.name("start")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.end)
        writer.name("title")
        nullableMapOfStringStringAdapter.toJson(writer, value_.title)
        writer.name("message")
        nullableMapOfStringStringAdapter.toJson(writer, value_.message)
        writer.name("type")
        nullableOutageTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
