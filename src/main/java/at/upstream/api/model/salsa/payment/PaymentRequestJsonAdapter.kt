/*
 * Converts PaymentRequest to and from JSON. fromJson reads each of the five known keys with a
 * matching adapter, skips unknown keys, and clears one mask0 bit for each optional key it sees.
 * price has no default, so it gets no bit and its presence is checked only at the end. When all
 * optional keys appeared, the plain constructor is called. Otherwise a cached reflective
 * constructor receives the mask so that Kotlin applies the null defaults for the absent keys.
 */
package at.upstream.api.model.salsa.payment

import at.upstream.api.model.salsa.Price
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaymentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("price", "paymentBrand", "bankCountry",
      "registrationIds", "checkoutId")

  private val priceAdapter: JsonAdapter<Price> = moshi.adapter(Price::class.java, emptySet(), "price")

  private val paymentBrandAdapter: JsonAdapter<PaymentOption.PaymentBrand?> =
      moshi.adapter(PaymentOption.PaymentBrand::class.java, emptySet(), "paymentBrand")

  /**
   * Shared by bankCountry and checkoutId, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bankCountry")

  private val registrationIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "registrationIds")

  /**
   * Filled on first use of the default path; a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentRequest>? = null

  override fun fromJson(reader: JsonReader): PaymentRequest {
    // Bits set while the properties still need their default values
    var mask0 = -1
    var price: Price? = null
    var paymentBrand: PaymentOption.PaymentBrand? = null
    var bankCountry: String? = null
    var registrationIds: List<String>? = null
    var checkoutId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          price = priceAdapter.fromJson(reader)
          // price may not be JSON null; a price that is missing altogether is caught later by
          // missingProperty.
          if (price == null) {
            throw Util.unexpectedNull("price", "price", reader)
          }
        }
        1 -> {
          paymentBrand = paymentBrandAdapter.fromJson(reader)
          // Bits 1 to 4 (values 2, 4, 8, 16) follow the constructor parameter order. An explicit
          // null still clears the bit, so null is passed as a real value.
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          bankCountry = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          registrationIds = registrationIdsAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          checkoutId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
      }
    }
    reader.endObject()
    // -31 is -1 with bits 1 to 4 cleared. Example: with only price and paymentBrand present, mask0
    // = -1 and not 2 = -3. The reflective path then runs, and bits 2, 3 and 4 make Kotlin use
    // defaults for the other three properties.
    return if (mask0 == -31) {
      PaymentRequest(
			price = price ?: throw Util.missingProperty("price", "price", reader),
          paymentBrand = paymentBrand,
          bankCountry = bankCountry,
          registrationIds = registrationIds,
          checkoutId = checkoutId
      )
    } else {
      val localConstructor: Constructor<PaymentRequest>? = constructorRef
      if (localConstructor == null) {
        // The parameter list mirrors the Kotlin-generated constructor: the five properties, an int
        // mask and a marker argument, which is passed as null below.
        val constructor = PaymentRequest::class.java.getDeclaredConstructor(Price::class.java,
            PaymentOption.PaymentBrand::class.java, String::class.java, List::class.java,
            String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = constructor
        constructor
      } else {
        localConstructor
      }.newInstance(
			price ?: throw Util.missingProperty("price", "price", reader),
			paymentBrand,
			bankCountry,
			registrationIds,
			checkoutId,
          mask0,
			null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentRequest?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    // All five names are written; whether null values appear in the output depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("price")
    priceAdapter.toJson(writer, value.price)
    writer.name("paymentBrand")
    paymentBrandAdapter.toJson(writer, value.paymentBrand)
    writer.name("bankCountry")
    nullableStringAdapter.toJson(writer, value.bankCountry)
    writer.name("registrationIds")
    registrationIdsAdapter.toJson(writer, value.registrationIds)
    writer.name("checkoutId")
    nullableStringAdapter.toJson(writer, value.checkoutId)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(36) {
        append("GeneratedJsonAdapter(").append("PaymentRequest")
        append(')')
      }
}
