/*
 * Reads and writes a VehicleType as a JSON object holding a single "name" field. The value itself
 * is handled by whatever adapter the Moshi instance supplies for VehicleType.Kind. Unknown fields
 * are skipped on read, and a missing or null name makes the read fail.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "SpellCheckingInspection", "unused",
    "RedundantGetter", "RemoveStringTemplate", "ClassName"
)
public class VehicleTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleType>() {
    /**
     * Index 0 of this list is the branch taken for "name" in fromJson, so the order of names must
     * match the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val nameAdapter: JsonAdapter<VehicleType.Kind> =
      moshi.adapter(VehicleType.Kind::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): VehicleType {
        var name: VehicleType.Kind? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here at once instead of being left as "not
                // seen".
                0 -> name = nameAdapter.fromJson(reader) ?: throw
                    Util
                        .unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only after the whole object is consumed, so "name" may appear anywhere,
        // even after unknown fields. If it appears twice, the last value wins.
        return VehicleType(
            name = name ?: throw Util.missingProperty("name", "name",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VehicleType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VehicleType").append(')') }
}
