/*
 * Converts PaymentOptionsResponse to and from JSON with Moshi. fromJson reads the one known key
 * through the list adapter and skips every other key. It records in mask0 whether that key
 * appeared, and the mask picks between the plain constructor and a reflective one that lets Kotlin
 * fill in the default empty list. toJson always writes the key.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaymentOptionsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentOptionsResponse>() {
  /**
   * Index 0 here matches case 0 in fromJson, and selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentOptions")

  private val paymentOptionsAdapter: JsonAdapter<List<PaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOption::class.java), emptySet(), "paymentOptions")

  /**
   * Cached synthetic default-arguments constructor; if two threads race, each looks up the same
   * constructor and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentOptionsResponse>? = null

  override fun fromJson(reader: JsonReader): PaymentOptionsResponse {
    // Bit set while the property still needs its default value
    var mask0 = -1
    var paymentOptions: List<PaymentOption>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          paymentOptions = paymentOptionsAdapter.fromJson(reader)
          // An explicit JSON null is rejected instead of falling back to the default list.
          if (paymentOptions == null) {
            throw Util.unexpectedNull("paymentOptions", "paymentOptions", reader)
          }
          mask0 = mask0 and 1.inv()
        }
      }
    }
    reader.endObject()
    // -2 means bit 0 was cleared, so the key was present. For {} mask0 stays -1, and the
    // reflective path passes null plus the mask so Kotlin uses the default listOf().
    return if (mask0 == -2) {
      PaymentOptionsResponse(
			paymentOptions = paymentOptions!!
		)
    } else {
      val localConstructor: Constructor<PaymentOptionsResponse>? = constructorRef
      if (localConstructor == null) {
        val constructor =
            PaymentOptionsResponse::class.java.getDeclaredConstructor(List::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = constructor
        constructor
      } else {
        localConstructor
      }.newInstance(
			paymentOptions,
          mask0,
			null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentOptionsResponse?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("paymentOptions")
    paymentOptionsAdapter.toJson(writer, value.paymentOptions)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(44) {
        append("GeneratedJsonAdapter(").append("PaymentOptionsResponse")
        append(')')
      }
}
