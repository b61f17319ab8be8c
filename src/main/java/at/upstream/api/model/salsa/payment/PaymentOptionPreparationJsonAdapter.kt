/*
 * Converts PaymentOptionPreparation to and from a two-member JSON object. checkoutId is required
 * and has no mask bit, so if it is absent either construction path raises missingProperty.
 * paymentId is optional and tracked in bit 1, so its -1 default can apply.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionPreparationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentOptionPreparation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkoutId", "paymentId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkoutId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "paymentId")

  @Volatile
  private var constructorRef: Constructor<PaymentOptionPreparation>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PaymentOptionPreparation").append(')') }

  override fun fromJson(reader: JsonReader): PaymentOptionPreparation {
    var checkoutId: String? = null
    // This 0L never reaches the object when paymentId is absent, because bit 1 stays set and the
    // constructor uses the -1 default.
    var paymentId: Long? = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, while an absent checkoutId is caught after the
        // loop.
        0 -> checkoutId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkoutId",
            "checkoutId", reader)
        1 -> {
          paymentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentId",
              "paymentId", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd means only bit 1 was cleared, that is, paymentId was read, so the !! below holds.
    return if (mask0 == 0xfffffffd.toInt()) {
      PaymentOptionPreparation(
        checkoutId = checkoutId ?: throw Util.missingProperty("checkoutId", "checkoutId", reader),
        paymentId = paymentId!!,
      )
    } else {
      val localConstructor: Constructor<PaymentOptionPreparation> = this.constructorRef ?:
          PaymentOptionPreparation::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For example, {'checkoutId':'c'} leaves the mask at -1, so this call yields paymentId -1.
      localConstructor.newInstance(
      checkoutId ?: throw Util.missingProperty("checkoutId", "checkoutId", reader),
      paymentId,
      mask0,
      null
      )
    }
  }

  /**
   * Both members are always written, and paymentId is written as a JSON number.
   */
  override fun toJson(writer: JsonWriter, value: PaymentOptionPreparation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("checkoutId")
    stringAdapter.toJson(writer, value.checkoutId)
    writer.name("paymentId")
    longAdapter.toJson(writer, value.paymentId)
    writer.endObject()
  }
}
