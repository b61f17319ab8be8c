/*
 * Converts OrderResponse to and from a JSON object with members status and order, delegating each
 * value to the Moshi adapter for its type and ignoring unknown names.
 */
package at.upstream.ticketing.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "order")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val orderAdapter: JsonAdapter<Order> = moshi.adapter(Order::class.java, emptySet(),
      "order")

  override fun fromJson(reader: JsonReader): OrderResponse {
    var status: String? = null
    var order: Order? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = stringAdapter.fromJson(reader)
        }
        1 -> {
          order = orderAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent members stay null, so an empty object {} yields OrderResponse(null, null); no default
    // values are involved.
    return OrderResponse(
        status = status,
        order = order
    )
  }

  /**
   * Both names are always written, even when their values are null; a null OrderResponse throws
   * NullPointerException.
   */
  override fun toJson(writer: JsonWriter, value_: OrderResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.endObject()
  }

  /**
   * Capacity 35 matches the 21 + 13 + 1 characters of the produced text.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OrderResponse").append(')') }
}
