/*
 * Converts Card to and from a JSON object whose member names match its seven properties. fromJson
 * reads members in any order and records in a bitmask which were present, then picks between the
 * plain constructor and Kotlin's default-argument constructor. toJson writes all seven members in
 * a fixed order. The reflected constructor is looked up once and kept in constructorRef for later
 * calls.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Card>() {
  /**
   * The position of each name in this list is the index selectName returns, and the branches and
   * mask bits in fromJson depend on it, so reordering names here means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bin", "last4Digits", "holder",
      "expiryMonth", "expiryYear", "number", "cvc")

  /**
   * One nullable string adapter serves every property, so a JSON null is accepted and stored as
   * null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "bin")

  /**
   * Volatile so that a constructor found by one thread is seen by the others; two threads may both
   * look it up, and each stores an equivalent reference.
   */
  @Volatile
  private var constructorRef: Constructor<Card>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Card").append(')') }

  override fun fromJson(reader: JsonReader): Card {
    var bin: String? = null
    var last4Digits: String? = null
    var holder: String? = null
    var expiryMonth: String? = null
    var expiryYear: String? = null
    var number: String? = null
    var cvc: String? = null
    // Starts with all 32 bits set. Reading property n clears bit n, so a low bit that is still set
    // marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bin = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          last4Digits = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          holder = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          expiryMonth = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          expiryYear = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          number = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          cvc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 through 6 are all cleared, meaning every property was present.
    if (mask0 == 0xffffff80.toInt()) {
      return Card(
        bin = bin,
        last4Digits = last4Digits,
        holder = holder,
        expiryMonth = expiryMonth,
        expiryYear = expiryYear,
        number = number,
        cvc = cvc,
      )
    } else {
      // The default-argument constructor takes the seven values, then the mask, then a marker, and
      // uses a property's default wherever its bit is set. For example, JSON with only bin and cvc
      // gives mask 0xffffffbe, so last4Digits through number take their null defaults.
      val localConstructor: Constructor<Card> = this.constructorRef ?: Card::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
      bin,
      last4Digits,
      holder,
      expiryMonth,
      expiryYear,
      number,
      cvc,
      mask0,
      null
      )
    }
  }

  /**
   * Writes every property, null or not; whether null members appear in the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Card?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bin")
    stringAdapter.toJson(writer, value.bin)
    writer.name("last4Digits")
    stringAdapter.toJson(writer, value.last4Digits)
    writer.name("holder")
    stringAdapter.toJson(writer, value.holder)
    writer.name("expiryMonth")
    stringAdapter.toJson(writer, value.expiryMonth)
    writer.name("expiryYear")
    stringAdapter.toJson(writer, value.expiryYear)
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.name("cvc")
    stringAdapter.toJson(writer, value.cvc)
    writer.endObject()
  }
}
