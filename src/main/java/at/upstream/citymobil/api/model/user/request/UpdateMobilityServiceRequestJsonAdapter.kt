/*
 * Converts UpdateMobilityServiceRequest to and from a JSON object keyed id, extUser and
 * extPassword. fromJson fills one local per key while walking the object, then builds the request
 * after endObject once id is known. toJson writes the three names in a fixed order. Both inner
 * adapters are fetched once from Moshi and shared by both directions.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateMobilityServiceRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateMobilityServiceRequest>() {
    /**
     * selectName returns the index of a name in this list, so the when branches in fromJson depend
     * on this order.
     */
    private val options = JsonReader.Options.of("id", "extUser", "extPassword")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "extUser")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UpdateMobilityServiceRequest" + ')'
    }

    override fun fromJson(reader: JsonReader): UpdateMobilityServiceRequest {
        reader.beginObject()
        var id: Long? = null
        var extUser: String? = null
        var extPassword: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their value. A repeated key overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // id is required: a JSON null fails here, and an absent key fails after the
                    // loop.
                    if (id == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> extUser = nullableStringAdapter.fromJson(reader)
                2 -> extPassword = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (id == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("id", "id", reader)
        }
        return UpdateMobilityServiceRequest(id, extUser, extPassword)
    }

    override fun toJson(writer: JsonWriter, value_: UpdateMobilityServiceRequest?) {
        // A null request is refused here, so callers must wrap the adapter in nullSafe() to get
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("extUser")
        nullableStringAdapter.toJson(writer, value_.extUser)
        writer.name("extPassword")
        nullableStringAdapter.toJson(writer, value_.extPassword)
        writer.endObject()
    }
}
