/*
 * Lets Moshi write org.json JSONObject values by copying their text straight into the output,
 * while reading one always fails with an IllegalStateException.
 */
package at.upstream.citymobil.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

class JsonObjectAdapter : JsonAdapter<JSONObject>() {
    override fun fromJson(reader: JsonReader): JSONObject = throw IllegalStateException("JsonObject reading not supported")

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // The sink must be closed before the writer is used again, and use closes it even when
            // writing throws.
            writer.valueSink().use { sink ->
                sink.writeUtf8(value.toString())
            }
        }
    }
}
