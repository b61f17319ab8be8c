/*
 * Converts CardType to and from JSON with Moshi. fromJson matches each key by position against a
 * fixed option list and hands its value to one of four shared child adapters. While reading, it
 * records in an int bitmask which defaulted constructor parameters were seen. It then calls the
 * primary constructor if all of them were, and otherwise a cached synthetic defaults constructor
 * through reflection. toJson writes every property in declaration order.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardType>() {
  /**
   * selectName returns a matched key's position in this list; the when branches and the mask bits
   * in fromJson rely on these positions, which follow CardType's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "name", "id",
      "isCardnumberRequired", "isExternalIdentRequired", "isExternalPwdRequired",
      "isIdentityCard", "permitsCar", "validTillRequired", "isPayment", "paymentTokenRequired",
      "tenantUserCard")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by all eight Boolean? properties, not only the one named here.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isCardnumberRequired")

  private val listOfNullableUserCardAdapter: JsonAdapter<List<UserCard?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserCard::class.java),
      emptySet(), "tenantUserCard")

  @Volatile
  private var constructorRef: Constructor<CardType>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("CardType").append(')') }

  override fun fromJson(reader: JsonReader): CardType {
    // Bit i set means parameter i still needs its Kotlin default; starting at -1 marks all
    // parameters missing, and only branches for parameters that declare defaults clear a bit.
    var mask: Int = -1
    var description: String? = null
    var name: String? = null
    var id: Long? = null
    var isCardnumberRequired: Boolean? = null
    var isExternalIdentRequired: Boolean? = null
    var isExternalPwdRequired: Boolean? = null
    var isIdentityCard: Boolean? = null
    var permitsCar: Boolean? = null
    var validTillRequired: Boolean? = null
    var isPayment: Boolean? = null
    var paymentTokenRequired: Boolean? = null
    var tenantUserCard: List<UserCard?>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; keys 0, 1, 2 and 10 have no default, so they
      // clear no bit and stay null when absent.
      when (reader.selectName(options)) {
        0 -> description = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> id = nullableLongAdapter.fromJson(reader)
        3 -> {
          isCardnumberRequired = nullableBooleanAdapter.fromJson(reader)
          // 0xfffffff7 clears bit 3, the position of isCardnumberRequired; branches 4 to 9 clear
          // bits 4 to 9 the same way.
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          isExternalIdentRequired = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          isExternalPwdRequired = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          isIdentityCard = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          permitsCar = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          validTillRequired = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          isPayment = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> paymentTokenRequired = nullableBooleanAdapter.fromJson(reader)
        11 -> {
          // An explicit JSON null is rejected because the property is non-null; a missing key
          // instead leaves bit 11 set, so the constructor falls back to emptyList().
          tenantUserCard = listOfNullableUserCardAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tenantUserCard", "tenantUserCard", reader
              )
          mask = mask and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff407 keeps bits 0 to 2 and 10 set and clears bits 3 to 9 and 11, so it matches only
    // when every defaulted parameter was read; a payload without isPayment leaves bit 9 set,
    // giving 0xfffff607, and takes the reflective path.
    if (mask == 0xfffff407.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return CardType(
          description = description,
          name = name,
          id = id,
          isCardnumberRequired = isCardnumberRequired,
          isExternalIdentRequired = isExternalIdentRequired,
          isExternalPwdRequired = isExternalPwdRequired,
          isIdentityCard = isIdentityCard,
          permitsCar = permitsCar,
          validTillRequired = validTillRequired,
          isPayment = isPayment,
          paymentTokenRequired = paymentTokenRequired,
          tenantUserCard =
              tenantUserCard as List<UserCard?>
      )
    } else {
      // These types must mirror the synthetic constructor Kotlin emits for default arguments: the
      // twelve properties, then the int mask, then the marker type, for which null is passed.
      val localConstructor: Constructor<CardType> = this.constructorRef ?:
          CardType::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Long::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Absent values arrive as null; the constructor substitutes defaults only where the mask bit
      // is still set, so a missing isPayment becomes null and a missing tenantUserCard an empty
      // list.
      return localConstructor.newInstance(
          description,
          name,
          id,
          isCardnumberRequired,
          isExternalIdentRequired,
          isExternalPwdRequired,
          isIdentityCard,
          permitsCar,
          validTillRequired,
          isPayment,
          paymentTokenRequired,
          tenantUserCard,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CardType?) {
    // A null CardType is refused here; callers that need null support wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Properties are written in declaration order under the same key names that fromJson reads.
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("isCardnumberRequired")
    nullableBooleanAdapter.toJson(writer, value_.isCardnumberRequired)
    writer.name("isExternalIdentRequired")
    nullableBooleanAdapter.toJson(writer, value_.isExternalIdentRequired)
    writer.name("isExternalPwdRequired")
    nullableBooleanAdapter.toJson(writer, value_.isExternalPwdRequired)
    writer.name("isIdentityCard")
    nullableBooleanAdapter.toJson(writer, value_.isIdentityCard)
    writer.name("permitsCar")
    nullableBooleanAdapter.toJson(writer, value_.permitsCar)
    writer.name("validTillRequired")
    nullableBooleanAdapter.toJson(writer, value_.validTillRequired)
    writer.name("isPayment")
    nullableBooleanAdapter.toJson(writer, value_.isPayment)
    writer.name("paymentTokenRequired")
    nullableBooleanAdapter.toJson(writer, value_.paymentTokenRequired)
    writer.name("tenantUserCard")
    listOfNullableUserCardAdapter.toJson(writer, value_.tenantUserCard)
    writer.endObject()
  }
}
