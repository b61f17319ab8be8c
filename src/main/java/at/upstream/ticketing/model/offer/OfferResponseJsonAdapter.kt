/*
 * Converts an OfferResponse to and from a JSON object with the keys offers, categories and
 * serverTime, handing each value to the Moshi adapter for its type. Reading tracks in a bitmask
 * which keys appeared, and the mask decides which constructor builds the result. Writing emits all
 * three keys in a fixed order.
 */
package at.upstream.ticketing.model.offer

import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.offer.OfferCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class OfferResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfferResponse>() {

    private val options = JsonReader.Options.of("offers", "categories", "serverTime")

    private val offersAdapter = moshi.adapter<List<Offer>?>(
        Types.newParameterizedType(
            List::class.java,
            Offer::class.java
        ), emptySet(), "offers"
    )

    private val categoriesAdapter = moshi.adapter<List<OfferCategory>?>(
        Types.newParameterizedType(
            List::class.java,
            OfferCategory::class.java
        ), emptySet(), "categories"
    )

    private val serverTimeAdapter = moshi.adapter<Date?>(Date::class.java, emptySet(), "serverTime")

    /**
     * Cached handle to the Kotlin default-arguments constructor. It is volatile so a value stored
     * on one thread is seen by others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OfferResponse>? = null

    override fun fromJson(reader: JsonReader): OfferResponse {
        var offers: List<Offer>? = null
        var categories: List<OfferCategory>? = null
        var serverTime: Date? = null

        // Every bit starts set, and reading offers, categories or serverTime clears bit 0, 1 or 2,
        // so a bit still set means its key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here still clears the bit, so the property becomes null rather
                    // than its default, and a repeated key overwrites the earlier value.
                    offers = offersAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    categories = categoriesAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    serverTime = serverTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // With all three keys present the mask is -8 and the plain constructor is called. If only
        // offers appeared the mask is -2, and the reflective branch runs instead.
        if (mask0 == (1.inv() and 2.inv() and 4.inv())) {
            return OfferResponse(offers, categories, serverTime)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: OfferResponse::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, Date::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The default-arguments constructor takes the mask as its next-to-last argument and
            // uses the default for each parameter whose bit is still set. The trailing null fills
            // the marker parameter.
            return localConstructor.newInstance(offers, categories, serverTime, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: OfferResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("offers")
        offersAdapter.toJson(writer, value.offers)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("serverTime")
        serverTimeAdapter.toJson(writer, value.serverTime)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("OfferResponse").append(')')
    }
}
