/*
 * Converts MobilityPartnerResponse to and from a JSON object with a single mobilityPartners array.
 * The array is delegated to a List<MobilityPartnerInfo> adapter from Moshi, which handles each
 * element with the MobilityPartnerInfo adapter. Unknown keys are skipped.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityPartnerResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mobilityPartners")

    /**
     * newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * MobilityPartnerInfo elements rather than for a plain List.
     */
    private val listOfMobilityPartnerInfoAdapter: JsonAdapter<List<MobilityPartnerInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MobilityPartnerInfo::class.java), emptySet(),
            "mobilityPartners")

    /**
     * Capacity 45 is 21 characters of prefix, 23 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MobilityPartnerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MobilityPartnerResponse {
        var mobilityPartners: List<MobilityPartnerInfo>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null array fails here and an empty array is accepted; a missing key
                    // fails below with missingProperty.
                    mobilityPartners = listOfMobilityPartnerInfoAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("mobilityPartners", "mobilityPartners", reader)
                }
            }
        }
        reader.endObject()
        return MobilityPartnerResponse(
            mobilityPartners = mobilityPartners ?: throw Util.missingProperty("mobilityPartners",
                "mobilityPartners", reader)
        )
    }

    /**
     * A null value_ throws before anything is written, so the writer never holds a half-started
     * object.
     */
    override fun toJson(writer: JsonWriter, value_: MobilityPartnerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mobilityPartners")
        listOfMobilityPartnerInfoAdapter.toJson(writer, value_.mobilityPartners)
        writer.endObject()
    }
}
