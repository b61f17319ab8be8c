/*
 * Reads and writes a CompleteCustomerResponse as a JSON object whose one known key, customer, is
 * handed to the Moshi adapter for Customer. fromJson walks the object's names, matches each
 * against options and skips unknown ones. It fails if customer is null or absent. toJson writes
 * the single key back through the same Customer adapter.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompleteCustomerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompleteCustomerResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("customer")

  private val customerAdapter: JsonAdapter<Customer> =
      moshi.adapter<Customer>(Customer::class.java, emptySet(), "customer")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CompleteCustomerResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): CompleteCustomerResponse {
    var customer: Customer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here is rejected at once, rather than being left for the missing-property
          // check after the loop.
          customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer",
              "customer", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // customer can still be null here only when the key never appeared, so a missing key and an
    // explicit null raise different errors.
    return CompleteCustomerResponse(
        customer = customer ?: throw Util.missingProperty("customer", "customer", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompleteCustomerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customer")
    customerAdapter.toJson(writer, value_.customer)
    writer.endObject()
  }
}
