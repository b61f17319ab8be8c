/*
 * Converts PaymentTransaction to and from a JSON object with Moshi, reading and writing only the
 * "status" field through a String adapter and skipping every other name on read.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentTransactionJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentTransaction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "status"
          )

  override fun fromJson(reader: JsonReader): PaymentTransaction {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0 for "status" and -1 for any other name; a repeated "status" keeps the
      // last value, and a missing one leaves status null.
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentTransaction(
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentTransaction?) {
    if (value == null) {
      // A null transaction is rejected here; callers that need to write null must wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
          append("GeneratedJsonAdapter(")
                  .append("PaymentTransaction")
                  .append(')')
        }
}
