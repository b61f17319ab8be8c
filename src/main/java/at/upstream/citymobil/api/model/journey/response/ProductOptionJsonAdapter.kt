/*
 * Converts ProductOption to and from a JSON object with seven keys. One Double adapter serves
 * price and vat, and one non-null String adapter serves the five text fields. fromJson accepts the
 * keys in any order and clears one mask bit for each key it sees. Afterwards it calls the primary
 * constructor if all seven keys were seen, and the cached defaults constructor otherwise, so
 * absent keys take the data class defaults of 0.0 or "". toJson writes every field in declaration
 * order.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductOptionJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ProductOption>() {
    /**
     * The position in this list is both the index matched in fromJson and the bit cleared there;
     * for example, choice is index 5 and bit 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("price", "vat",
            "productReference", "offerOptionId", "optionType", "choice", "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "price")

    /**
     * The lookup names productReference, but this same adapter serves all five text fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "productReference")

    /**
     * Caches the defaults constructor, filled on the first object that lacks a key.
     */
    @Volatile
    private var constructorRef: Constructor<ProductOption>? = null

    /**
     * The capacity of 35 matches the output length: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ProductOption").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductOption {
        // This 0.0 only satisfies the type; if price or vat is absent, its bit stays set and the
        // constructor default is used.
        var price: Double? = 0.0
        var vat: Double? = 0.0
        var productReference: String? = null
        var offerOptionId: String? = null
        var optionType: String? = null
        var choice: String? = null
        var name: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    price = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("price", "price", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    vat = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("vat", "vat", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    productReference = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("productReference", "productReference", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    offerOptionId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("offerOptionId", "offerOptionId", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    optionType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("optionType", "optionType", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    choice = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("choice", "choice", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, one bit per field. For example,
        // {"price":2.5,"name":"A"} gives mask0 = -1 & ~1 & ~0x40 = -66, so the reflective path
        // sets vat to 0.0 and the other four strings to "".
        if (mask0 == -128) {
            return ProductOption(
                    price as Double,
                    vat as Double,
                    productReference as String,
                    offerOptionId as String,
                    optionType as String,
                    choice as String,
                    name as String
            )
        } else {
            // The parameter types must match the default-arguments constructor exactly: two
            // primitive doubles, five strings, the int mask and the marker class.
            val localConstructor: Constructor<ProductOption> = this.constructorRef ?:
            ProductOption::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The nullable locals are passed as they are; the constructor ignores any argument
            // whose mask bit is set and uses the default instead.
            return localConstructor.newInstance(
                    price,
                    vat,
                    productReference,
                    offerOptionId,
                    optionType,
                    choice,
                    name,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProductOption?) {
        if (value == null) {
            // A null value is rejected; callers that need null must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("vat")
        doubleAdapter.toJson(writer, value.vat)
        writer.name("productReference")
        stringAdapter.toJson(writer, value.productReference)
        writer.name("offerOptionId")
        stringAdapter.toJson(writer, value.offerOptionId)
        writer.name("optionType")
        stringAdapter.toJson(writer, value.optionType)
        writer.name("choice")
        stringAdapter.toJson(writer, value.choice)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
