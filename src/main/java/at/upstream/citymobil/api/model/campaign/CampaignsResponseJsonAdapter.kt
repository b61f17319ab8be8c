/*
 * Converts CampaignsResponse to and from a JSON object whose single known key, "campaigns", holds
 * a list. Each list element is handled by whichever adapter the Moshi instance supplies for
 * Campaign. Reading tolerates extra keys but requires "campaigns" to be present and non-null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CampaignsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampaignsResponse>() {
    /**
     * Name table for selectName: "campaigns" yields index 0 and any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("campaigns")
    private val listOfCampaignAdapter: JsonAdapter<List<Campaign>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Campaign::class.java), emptySet(), "campaigns")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CampaignsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CampaignsResponse {
        var campaigns: List<Campaign>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here; if the key repeats, the last list read wins.
                0 -> campaigns = listOfCampaignAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("campaigns", "campaigns", reader)
            }
        }
        reader.endObject()
        // A missing key is only detected here, after the whole object has been consumed.
        return CampaignsResponse(
            campaigns = campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CampaignsResponse?) {
        if (value_ == null) {
            // Null input is rejected; wrapping the adapter with nullSafe() writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaigns")
        listOfCampaignAdapter.toJson(writer, value_.campaigns)
        writer.endObject()
    }
}
