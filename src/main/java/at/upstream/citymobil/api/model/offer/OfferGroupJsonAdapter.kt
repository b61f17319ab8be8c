/*
 * Converts OfferGroup to and from JSON with keys id and offers, and neither key is required in the
 * input. fromJson clears one mask bit for each key it reads. When both keys were read, it calls
 * the normal constructor. Otherwise it calls the default-arguments constructor through reflection,
 * cached in a volatile field, so missing keys take their declared defaults of null and an empty
 * list.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferGroupJsonAdapter(moshi: Moshi) : JsonAdapter<OfferGroup>() {
    @Volatile
    private var constructorRef: Constructor<OfferGroup>? = null
    private val options: JsonReader.Options = JsonReader.Options.of("id", "offers")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val listOfOfferAdapter: JsonAdapter<List<Offer>> = moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(), "offers")

    override fun fromJson(reader: JsonReader): OfferGroup {
        reader.beginObject()
        // A set bit marks a constructor parameter left at its default value
        var intList: Int = -1

        var string: String? = null
        var listOfOffer: List<Offer>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is accepted for id and still counts as present, so it
                // clears the bit with value 1.
                0 -> string = nullableStringAdapter.fromJson(reader).also { intList = intList and 1.inv() }
                1 -> {
                    // offers may be absent but not null: a JSON null throws here.
                    listOfOffer = listOfOfferAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers", "offers", reader)
                    intList = intList and 2.inv()
                }
            }
        }
        reader.endObject()

        val idInternal: String?
        val offersInternal: List<Offer>
        // -1 with the bits 1 and 2 cleared is -4, so both keys were read and listOfOffer is
        // non-null.
        if (intList == -4) {
            idInternal = string
            offersInternal = listOfOffer!!
        } else {
            val constructor: Constructor<OfferGroup> = constructorRef
                ?: OfferGroup::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            idInternal = string
            // listOfOffer may still be null here, and its set mask bit makes the constructor use
            // an empty list instead. Example: {"id":"x"} leaves the mask at -2.
            return constructor.newInstance(idInternal, listOfOffer, intList, null)
        }

        return OfferGroup(idInternal, offersInternal)
    }

    override fun toJson(writer: JsonWriter, value_: OfferGroup?) {
        if (value_ === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("offers")
        listOfOfferAdapter.toJson(writer, value_.offers)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "OfferGroup" +
                ")"
    }
}
