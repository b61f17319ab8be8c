/*
 * Maps a JSON object holding a registrations array to RegistrationsResponse and back. Each array
 * element is parsed by the Registration adapter that Moshi resolves for List<Registration>, and
 * other top-level keys are skipped. A missing or null registrations key raises a
 * JsonDataException, so a returned result always carries a non-null list.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegistrationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("registrations")

    /**
     * Built from MutableList::class.java, which is java.util.List on the JVM, so Moshi resolves a
     * list adapter whose elements go through the Registration adapter.
     */
    private val listOfRegistrationAdapter: JsonAdapter<List<Registration>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Registration::class.java
            ),
            emptySet(), "registrations"
        )

    /**
     * 43 is the exact length: 21 for the prefix, 21 for RegistrationsResponse and 1 for the
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(43)
            .append("GeneratedJsonAdapter(")
            .append("RegistrationsResponse")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): RegistrationsResponse {
        var registrations: List<Registration>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> registrations =
                    listOfRegistrationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "registrations",
                            "registrations", reader
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegistrationsResponse(
            registrations = registrations ?: throw Util.missingProperty(
                "registrations",
                "registrations",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationsResponse?) {
        // Writing a null response throws; wrap this adapter in nullSafe() to emit JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("registrations")
        listOfRegistrationAdapter.toJson(writer, value_.registrations)
        writer.endObject()
    }
}
