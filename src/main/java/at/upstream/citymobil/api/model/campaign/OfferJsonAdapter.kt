/*
 * Converts between JSON objects and Offer values with Moshi. fromJson walks the object's keys and
 * matches each one against options by index. It hands each value to the String or Coupon adapter,
 * both fetched once in the constructor. toJson writes the four keys back in a fixed order with the
 * same adapters. Both directions require all four fields to be present and non-null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
    /**
     * Indices here must line up with the when branches in fromJson: 0 id, 1 partnerCode, 2
     * description, 3 coupon.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "partnerCode",
            "description", "coupon")

    /**
     * One String adapter serves id, partnerCode and description, even though it is looked up under
     * "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val couponAdapter: JsonAdapter<Coupon> = moshi.adapter<Coupon>(Coupon::class.java,
            emptySet(), "coupon")

    /**
     * Capacity 27 is the exact length: 21 for the prefix, 5 for Offer and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Offer").append(')')
    }

    override fun fromJson(reader: JsonReader): Offer {
        var id: String? = null
        var partnerCode: String? = null
        var description: String? = null
        var coupon: Coupon? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, because each branch simply overwrites
            // the local.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> partnerCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("partnerCode", "partnerCode", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("description", "description", reader)
                3 -> coupon = couponAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coupon", "coupon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so a missing key fails once the whole object is
        // consumed, while an explicit JSON null has already failed inside the loop.
        return Offer(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                partnerCode = partnerCode ?: throw Util.missingProperty("partnerCode",
                        "partnerCode", reader),
                description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                coupon = coupon ?: throw Util.missingProperty("coupon", "coupon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Offer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("partnerCode")
        stringAdapter.toJson(writer, value_.partnerCode)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("coupon")
        couponAdapter.toJson(writer, value_.coupon)
        writer.endObject()
    }
}
