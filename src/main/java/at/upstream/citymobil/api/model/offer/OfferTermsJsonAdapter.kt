/*
 * Converts OfferTerms to and from JSON with keys termsUrlDE and termsUrlEN, using one nullable
 * string adapter for both fields. No key is required: fromJson skips unknown keys and calls the
 * constructor directly. toJson always passes both keys to the writer.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OfferTermsJsonAdapter(moshi: Moshi) : JsonAdapter<OfferTerms>() {
    private val options: JsonReader.Options = JsonReader.Options.of("termsUrlDE", "termsUrlEN")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "termsUrlDE")

    override fun fromJson(reader: JsonReader): OfferTerms {
        reader.beginObject()
        // A missing key and an explicit JSON null both leave the field null, so the result cannot
        // tell them apart.
        var string1: String? = null
        var string2: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key keeps its last value.
                0 -> string1 = nullableStringAdapter.fromJson(reader)
                1 -> string2 = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return OfferTerms(string1, string2)
    }

    override fun toJson(writer: JsonWriter, value_: OfferTerms?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("termsUrlDE")
        nullableStringAdapter.toJson(writer, value_.termsUrlDE)
        writer.name("termsUrlEN")
        nullableStringAdapter.toJson(writer, value_.termsUrlEN)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "OfferTerms" +
                ")"
    }
}
