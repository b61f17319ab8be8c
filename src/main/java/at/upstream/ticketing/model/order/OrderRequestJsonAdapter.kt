/*
 * Converts OrderRequest objects to and from JSON objects with eleven named members, using Moshi.
 * Reading walks the object's names, hands each value to the Moshi adapter for that member's type,
 * and skips names it does not know; writing emits every member in a fixed order. A bit mask
 * records whether checkoutId appeared, and that decides whether OrderRequest is built through its
 * normal constructor or through a reflectively found constructor that fills in defaults, which is
 * looked up once and kept.
 */
package at.upstream.ticketing.model.order

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

public class OrderRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderRequest>() {
  /**
   * The position of each name here is the number selectName returns, so the branches in fromJson
   * depend on this order; reordering one without the other would store values in the wrong
   * members.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "providerId",
      "productReference",
      "externalBookingReference",
      "validFrom",
      "offerId",
      "price",
      "from",
      "to",
      "paymentOptionId",
      "fields",
      "checkoutId")

  /**
   * One String adapter is shared by all five string members.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "providerId")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java, emptySet(),
      "from")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "paymentOptionId")

  private val orderFieldsAdapter: JsonAdapter<OrderFields> = moshi.adapter(OrderFields::class.java,
      emptySet(), "fields")

  /**
   * Filled the first time a read lacks checkoutId and reused after that, so the reflective lookup
   * is done once per adapter.
   */
  private var constructorRef: Constructor<OrderRequest>? = null

  override fun fromJson(reader: JsonReader): OrderRequest {
    var providerId: String? = null
    var productReference: String? = null
    var externalBookingReference: String? = null
    var validFrom: OffsetDateTime? = null
    var offerId: String? = null
    var price: Double? = null
    var from: Feature? = null
    var to: Feature? = null
    var paymentOptionId: Long? = null
    var fields: OrderFields? = null
    var checkoutId: String? = null
    // Starts with all bits set; bit 10 stands for checkoutId, the only member tracked, and is
    // cleared once its name is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          providerId = stringAdapter.fromJson(reader)
        }
        1 -> {
          productReference = stringAdapter.fromJson(reader)
        }
        2 -> {
          externalBookingReference = stringAdapter.fromJson(reader)
        }
        3 -> {
          validFrom = offsetDateTimeAdapter.fromJson(reader)
        }
        4 -> {
          offerId = stringAdapter.fromJson(reader)
        }
        5 -> {
          price = doubleAdapter.fromJson(reader)
        }
        6 -> {
          from = featureAdapter.fromJson(reader)
        }
        7 -> {
          to = featureAdapter.fromJson(reader)
        }
        8 -> {
          paymentOptionId = longAdapter.fromJson(reader)
        }
        9 -> {
          fields = orderFieldsAdapter.fromJson(reader)
        }
        10 -> {
          checkoutId = stringAdapter.fromJson(reader)
          // Clears bit 10 even when the value read is null, so an explicit null counts as given
          // and does not fall back to the default.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"providerId":"a","checkoutId":null} gives a mask of 0xfffffbff and the direct
    // call; {"providerId":"a"} leaves the mask at -1 and takes the reflective path. Absent members
    // other than checkoutId are passed as null either way.
    return if (mask0 == 0xfffffbff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      OrderRequest(
          providerId = providerId,
          productReference = productReference,
          externalBookingReference = externalBookingReference,
          validFrom = validFrom,
          offerId = offerId,
          price = price,
          from = from,
          to = to,
          paymentOptionId = paymentOptionId,
          fields = fields,
          checkoutId = checkoutId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OrderRequest> = this.constructorRef ?:
          OrderRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, OffsetDateTime::class.java, String::class.java,
              Double::class.javaObjectType, Feature::class.java, Feature::class.java,
              Long::class.javaObjectType, OrderFields::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The trailing mask tells the constructor which parameters take their defaults; with bit 10
      // set, checkoutId gets its default and the null passed for it is ignored. The final null
      // fills the marker parameter.
      localConstructor.newInstance(
          providerId,
          productReference,
          externalBookingReference,
          validFrom,
          offerId,
          price,
          from,
          to,
          paymentOptionId,
          fields,
          checkoutId,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all eleven names, including members whose values are null, leaving each value to its
   * type's adapter; a null OrderRequest itself is rejected with NullPointerException.
   */
  override fun toJson(writer: JsonWriter, value_: OrderRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("providerId")
    stringAdapter.toJson(writer, value_.providerId)
    writer.name("productReference")
    stringAdapter.toJson(writer, value_.productReference)
    writer.name("externalBookingReference")
    stringAdapter.toJson(writer, value_.externalBookingReference)
    writer.name("validFrom")
    offsetDateTimeAdapter.toJson(writer, value_.validFrom)
    writer.name("offerId")
    stringAdapter.toJson(writer, value_.offerId)
    writer.name("price")
    doubleAdapter.toJson(writer, value_.price)
    writer.name("from")
    featureAdapter.toJson(writer, value_.from)
    writer.name("to")
    featureAdapter.toJson(writer, value_.to)
    writer.name("paymentOptionId")
    longAdapter.toJson(writer, value_.paymentOptionId)
    writer.name("fields")
    orderFieldsAdapter.toJson(writer, value_.fields)
    writer.name("checkoutId")
    stringAdapter.toJson(writer, value_.checkoutId)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact length of the result: 21 + 12 + 1 characters.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("OrderRequest").append(')') }
}
