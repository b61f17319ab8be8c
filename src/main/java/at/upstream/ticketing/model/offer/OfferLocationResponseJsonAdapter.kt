/*
 * Converts OfferLocationResponse to and from JSON whose only known key is OfferLocations. Its one
 * field has a default, so fromJson tracks it with bit 0 of a mask. When the key was read the plain
 * constructor runs; otherwise the cached reflective default-argument constructor fills in the
 * default. Other keys are skipped, and toJson always writes the key.
 */
package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferLocationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfferLocationResponse>() {

    @Volatile
    private var cachedConstructor: Constructor<OfferLocationResponse>? = null

    private val options = JsonReader.Options.of("OfferLocations")

    /**
     * Types.newParameterizedType builds List<OfferLocation>, so Moshi supplies a list adapter that
     * hands each element to the OfferLocation adapter.
     */
    private val listOfOfferLocationAdapter = moshi.adapter<List<OfferLocation>?>(
        Types.newParameterizedType(List::class.java, OfferLocation::class.java), emptySet(),
        "locations"
    )

    override fun fromJson(reader: JsonReader): OfferLocationResponse {
        var mask = -1

        reader.beginObject()

        var offerLocationList: List<OfferLocation>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    offerLocationList = listOfOfferLocationAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFFFE is -1 with bit 0 cleared, so OfferLocations was present in the JSON.
        if (mask == 0xFFFFFFFE.toInt()) {
            return OfferLocationResponse(
                offerLocationList
            )
        } else {
            // The parameters are the list, then the Int mask, then the marker type, which is
            // passed as null.
            val localConstructor: Constructor<OfferLocationResponse> = this.cachedConstructor
                ?: OfferLocationResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                offerLocationList, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OfferLocationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("OfferLocations")
        listOfOfferLocationAdapter.toJson(writer, value_.locations)
        writer.endObject()
    }

    override fun toString(): String {
        // 43 is 21 prefix characters, 21 for the class name and one parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("OfferLocationResponse")
            .append(')').toString()
    }
}
