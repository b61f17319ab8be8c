/*
 * Converts LinkMobilityServiceRequest objects to and from JSON through Moshi, delegating strings,
 * Longs and Dates to three child adapters. fromJson collects each known key into a local and
 * records in mask0 which keys appeared, then builds the object through the public constructor when
 * all ten were present, or else through the reflected defaults constructor cached in
 * constructorRef. No value here is required, so no key causes a null error. toJson writes all ten
 * properties under the same names.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class LinkMobilityServiceRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LinkMobilityServiceRequest>() {
  /**
   * Each name's position here is its branch number in fromJson; reorder both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardNumber", "tagId",
      "issuingStatus", "extUser", "extPassword", "extContractId", "cardTypeId", "validFrom",
      "validTo", "tenantUserId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cardNumber")

  /**
   * Shared by cardTypeId and tenantUserId; the boxed Long type lets a JSON null decode to null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "cardTypeId")

  /**
   * Shared by validFrom and validTo; the accepted date format depends on the Date adapter
   * registered with moshi.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "validFrom")

  @Volatile
  private var constructorRef: Constructor<LinkMobilityServiceRequest>? = null

  /**
   * Capacity 48 is the exact result length: 21 for the prefix, 26 for the class name, 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("LinkMobilityServiceRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkMobilityServiceRequest {
    var cardNumber: String? = null
    var tagId: String? = null
    var issuingStatus: String? = null
    var extUser: String? = null
    var extPassword: String? = null
    var extContractId: String? = null
    var cardTypeId: Long? = null
    var validFrom: Date? = null
    var validTo: Date? = null
    var tenantUserId: Long? = null
    // All bits start set; reading the key at position n clears bit n, even when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cardNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }

        1 -> {
          tagId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }

        2 -> {
          issuingStatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }

        3 -> {
          extUser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }

        4 -> {
          extPassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }

        5 -> {
          extContractId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }

        6 -> {
          cardTypeId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }

        7 -> {
          validFrom = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }

        8 -> {
          validTo = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }

        9 -> {
          tenantUserId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -1 with bits 0 to 9 cleared, so it holds only when every key appeared. Because every
    // default is null, the other path gives the same result as passing null for each missing key;
    // a body with only cardNumber leaves mask0 at 0xfffffffe.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      LinkMobilityServiceRequest(cardNumber, tagId, issuingStatus, extUser, extPassword,
          extContractId, cardTypeId, validFrom, validTo, tenantUserId)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LinkMobilityServiceRequest> = this.constructorRef ?: LinkMobilityServiceRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, Date::class.java, Date::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Passes the presence mask and null for the marker parameter after the ten values.
      localConstructor.newInstance(cardNumber, tagId, issuingStatus, extUser, extPassword,
          extContractId, cardTypeId, validFrom, validTo, tenantUserId, mask0, null)
    }
  }

  /**
   * Null throws at once; nullable callers must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: LinkMobilityServiceRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in declared order; null ones are kept or dropped per the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("cardNumber")
    nullableStringAdapter.toJson(writer, value_.cardNumber)
    writer.name("tagId")
    nullableStringAdapter.toJson(writer, value_.tagId)
    writer.name("issuingStatus")
    nullableStringAdapter.toJson(writer, value_.issuingStatus)
    writer.name("extUser")
    nullableStringAdapter.toJson(writer, value_.extUser)
    writer.name("extPassword")
    nullableStringAdapter.toJson(writer, value_.extPassword)
    writer.name("extContractId")
    nullableStringAdapter.toJson(writer, value_.extContractId)
    writer.name("cardTypeId")
    nullableLongAdapter.toJson(writer, value_.cardTypeId)
    writer.name("validFrom")
    nullableDateAdapter.toJson(writer, value_.validFrom)
    writer.name("validTo")
    nullableDateAdapter.toJson(writer, value_.validTo)
    writer.name("tenantUserId")
    nullableLongAdapter.toJson(writer, value_.tenantUserId)
    writer.endObject()
  }
}
