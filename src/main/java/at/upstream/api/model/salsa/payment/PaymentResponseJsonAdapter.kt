/*
 * Converts PaymentResponse to and from JSON. fromJson matches the five known keys and skips the
 * others. It clears a mask0 bit for each of paymentId, status and paymentOption it sees, since
 * only those have defaults. checkoutId must be present and non-null. paymentTransaction is
 * nullable without a default, so when absent it is simply passed as null. The mask chooses between
 * the plain constructor and a cached reflective one that fills defaults, and toJson writes every
 * field.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaymentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("checkoutId", "paymentId", "status",
      "paymentOption", "paymentTransaction")

  /**
   * Non-null String adapter for checkoutId; the nullable adapter below is reused for both
   * paymentId and status.
   */
  private val checkoutIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkoutId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "paymentId")

  private val paymentOptionAdapter: JsonAdapter<PaymentOption?> =
      moshi.adapter(PaymentOption::class.java, emptySet(), "paymentOption")

  private val paymentTransactionAdapter: JsonAdapter<PaymentTransaction?> =
      moshi.adapter(PaymentTransaction::class.java, emptySet(), "paymentTransaction")

  /**
   * Lazily cached default-arguments constructor shared across calls; volatile so that other
   * threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentResponse>? = null

  override fun fromJson(reader: JsonReader): PaymentResponse {
    // Bits set while the properties still need their default values
    var mask0 = -1
    var checkoutId: String? = null
    var paymentId: String? = null
    var status: String? = null
    var paymentOption: PaymentOption? = null
    var paymentTransaction: PaymentTransaction? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          checkoutId = checkoutIdAdapter.fromJson(reader)
          // A JSON null checkoutId fails here, before any object is built.
          if (checkoutId == null) {
            throw Util.unexpectedNull("checkoutId", "checkoutId", reader)
          }
        }
        1 -> {
          paymentId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          paymentOption = paymentOptionAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // No mask bit is cleared because paymentTransaction has no default, so its value or null
          // is passed through unchanged.
          paymentTransaction = paymentTransactionAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // -15 is -1 with bits 1 to 3 cleared, meaning paymentId, status and paymentOption all
    // appeared. Example: with only checkoutId and status present, mask0 = -1 and not 4 = -5. The
    // reflective constructor then receives -5 and fills in defaults for paymentId and
    // paymentOption.
    return if (mask0 == -15) {
      PaymentResponse(
			checkoutId = checkoutId ?: throw Util.missingProperty("checkoutId", "checkoutId", reader),
          paymentId = paymentId,
          status = status,
          paymentOption = paymentOption,
			paymentTransaction = paymentTransaction
      )
    } else {
      val localConstructor: Constructor<PaymentResponse>? = constructorRef
      if (localConstructor == null) {
        val constructor =
            PaymentResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, PaymentOption::class.java, PaymentTransaction::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = constructor
        constructor
      } else {
        localConstructor
      }.newInstance(
			checkoutId ?: throw Util.missingProperty("checkoutId", "checkoutId", reader),
			paymentId,
			status,
			paymentOption,
			paymentTransaction,
          mask0,
			null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentResponse?) {
    // Callers that may hold a null value must wrap this adapter with nullSafe().
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("checkoutId")
    checkoutIdAdapter.toJson(writer, value.checkoutId)
    writer.name("paymentId")
    nullableStringAdapter.toJson(writer, value.paymentId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("paymentOption")
    paymentOptionAdapter.toJson(writer, value.paymentOption)
    writer.name("paymentTransaction")
    paymentTransactionAdapter.toJson(writer, value.paymentTransaction)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(37) {
        append("GeneratedJsonAdapter(").append("PaymentResponse")
        append(')')
      }
}
