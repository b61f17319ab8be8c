/*
 * Reads and writes Price as a JSON object with the keys gross, netto, tax, currency and
 * pricePrefix, and hands each value to an adapter obtained from the Moshi instance. While reading,
 * fromJson records in a bit mask which keys appeared. If all five appeared it calls the Price
 * constructor directly. Otherwise it passes the mask to Price's default-filling constructor, which
 * is found by reflection once and then cached. toJson writes the fields in a fixed order.
 */
package at.upstream.api.model.salsa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PriceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Price>() {
    /**
     * selectName returns indices 0 to 4 in this key order, and the when branches in fromJson
     * depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gross", "netto", "tax",
        "currency", "pricePrefix")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "gross")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "tax")

    private val currencyAdapter: JsonAdapter<Price.Currency> =
        moshi.adapter(Price.Currency::class.java, emptySet(), "currency")

    private val pricePrefixAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "pricePrefix")

    @Volatile
    @Suppress("BooleanPropertyName")
    private var constructorRef: Constructor<Price>? = null

    @Suppress("LongMethod")
    override fun fromJson(reader: JsonReader): Price {
        var gross: Int = 0
        var netto: Int = 0
        var tax: Int? = null
        var currency: Price.Currency? = null
        var pricePrefix: String? = null
        // Starts with all 32 bits set, and each key that is read clears its own bit (gross 1,
        // netto 2, tax 4, currency 8, pricePrefix 16). A bit still set tells the constructor to
        // use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null for a non-null field throws instead of falling back to
                    // the default, and a repeated key overwrites the earlier value.
                    gross = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gross", "gross", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    netto = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("netto", "netto", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // Tax may be null; an explicit null still clears its bit and gives null, which
                    // is the same as the default.
                    tax = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
                        reader)
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    pricePrefix = pricePrefixAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pricePrefix",
                        "pricePrefix", reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all five low bits leaves 0xffffffe0, which means every field was present and
        // the casts below cannot meet a null.
        if (mask == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Price(
                gross = gross,
                netto = netto,
                tax = tax,
                currency = currency as Price.Currency,
                pricePrefix = pricePrefix as String
            )
        }
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Price> = this.constructorRef ?: Price::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaObjectType,
            Price.Currency::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Example: if only gross and currency were present, the mask is ~1 and ~8, which is
        // 0xfffffff6, so netto, tax and pricePrefix take their declared defaults. The trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            gross,
            netto,
            tax,
            currency,
            pricePrefix,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Price?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in declaration order; whether a null tax is written depends on the
        // writer's null setting.
        writer.beginObject()
        writer.name("gross")
        intAdapter.toJson(writer, value.gross)
        writer.name("netto")
        intAdapter.toJson(writer, value.netto)
        writer.name("tax")
        nullableIntAdapter.toJson(writer, value.tax)
        writer.name("currency")
        currencyAdapter.toJson(writer, value.currency)
        writer.name("pricePrefix")
        pricePrefixAdapter.toJson(writer, value.pricePrefix)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 27 is the exact length: 21 characters for the prefix, 5 for the name and 1
        // for the closing parenthesis.
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Price").append(')')
        }
    }
}
