/*
 * Converts VehicleType objects to and from JSON objects through Moshi, passing each value type to
 * its own child adapter. fromJson walks the keys of one object, stores each decoded value in a
 * local and clears that key's bit in mask0. Once the object ends, the mask decides whether to call
 * the public constructor or the Kotlin defaults constructor, which is found by reflection once and
 * kept in constructorRef. toJson writes the ten properties back under the same names in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import at.upstream.citymobil.api.model.location.Modality
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VehicleType>() {
  /**
   * selectName returns a matched key's position in this list, and fromJson uses that position as
   * its branch number, so list and branches must be reordered together; unlisted keys yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "isElectro", "isBatteryConsumptionDisplayed", "isFuelConsumptionDisplayed",
      "isTollStickerDisplayed", "isCarbonFootprintDisplayed", "eCarProfileDisplayed",
      "modality")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isElectro")

  private val nullableModalityAdapter: JsonAdapter<Modality?> = moshi.adapter(Modality::class.java,
      emptySet(), "modality")

  /**
   * Filled on the first fromJson call that needs the defaults constructor; threads racing on that
   * first lookup each resolve the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VehicleType>? = null

  /**
   * Capacity 33 is the exact length of the result: 21 characters of prefix with its parenthesis,
   * 11 for VehicleType and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("VehicleType").append(')')
  }

  override fun fromJson(reader: JsonReader): VehicleType {
    // These starting values never reach the result: a read key overwrites them, and for a missing
    // key the defaults constructor substitutes VehicleType's own default.
    var id: Int? = 0
    var name: String? = null
    var description: String? = null
    var isElectro: Boolean? = false
    var isBatteryConsumptionDisplayed: Boolean? = false
    var isFuelConsumptionDisplayed: Boolean? = false
    var isTollStickerDisplayed: Boolean? = false
    var isCarbonFootprintDisplayed: Boolean? = false
    var eCarProfileDisplayed: Boolean? = false
    var modality: Modality? = null
    // All 32 bits start set; reading the key at position n (0 to 9) clears bit n. A repeated key
    // clears the same bit again and its last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          // A null for a non-null field stops parsing with an error naming the field, so the !!
          // below cannot fail for a key that was read.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0x01.inv()
        }

        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }

        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }

        3 -> {
          isElectro = booleanAdapter.fromJson(reader)
          if (isElectro == null) {
            throw Util.unexpectedNull("isElectro", "isElectro",
                reader)
          }
          mask0 = mask0 and 0x08.inv()
        }

        4 -> {
          isBatteryConsumptionDisplayed = booleanAdapter.fromJson(reader)
          if (isBatteryConsumptionDisplayed == null) {
            throw Util.unexpectedNull(
                "isBatteryConsumptionDisplayed", "isBatteryConsumptionDisplayed", reader)
          }
          mask0 = mask0 and 0x10.inv()
        }

        5 -> {
          isFuelConsumptionDisplayed = booleanAdapter.fromJson(reader)
          if (isFuelConsumptionDisplayed == null) {
            throw Util.unexpectedNull("isFuelConsumptionDisplayed",
                "isFuelConsumptionDisplayed", reader)
          }
          mask0 = mask0 and 0x20.inv()
        }

        6 -> {
          isTollStickerDisplayed = booleanAdapter.fromJson(reader)
          if (isTollStickerDisplayed == null) {
            throw Util.unexpectedNull("isTollStickerDisplayed",
                "isTollStickerDisplayed", reader)
          }
          mask0 = mask0 and 0x40.inv()
        }

        7 -> {
          isCarbonFootprintDisplayed = booleanAdapter.fromJson(reader)
          if (isCarbonFootprintDisplayed == null) {
            throw Util.unexpectedNull("isCarbonFootprintDisplayed",
                "isCarbonFootprintDisplayed", reader)
          }
          mask0 = mask0 and 0x80.inv()
        }

        8 -> {
          eCarProfileDisplayed = booleanAdapter.fromJson(reader)
          if (eCarProfileDisplayed == null) {
            throw Util.unexpectedNull("eCarProfileDisplayed",
                "eCarProfileDisplayed", reader)
          }
          mask0 = mask0 and 0x100.inv()
        }

        9 -> {
          // An explicit null clears the bit like any value, so VehicleType receives null here
          // rather than whatever default it declares.
          modality = nullableModalityAdapter.fromJson(reader)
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
    // 0xfffffc00 is -1 with bits 0 to 9 cleared, true only when all ten keys appeared. Example:
    // with only id and name, mask0 is 0xfffffffc, the bits 0x3fc stay set and the else branch
    // runs.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VehicleType(id!!, name, description, isElectro!!, isBatteryConsumptionDisplayed!!,
          isFuelConsumptionDisplayed!!, isTollStickerDisplayed!!, isCarbonFootprintDisplayed!!,
          eCarProfileDisplayed!!, modality)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VehicleType> = this.constructorRef ?: VehicleType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Modality::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The last two arguments are the mask, telling the constructor which slots take declared
      // defaults, and null for its marker parameter.
      localConstructor.newInstance(id, name, description, isElectro, isBatteryConsumptionDisplayed,
          isFuelConsumptionDisplayed, isTollStickerDisplayed, isCarbonFootprintDisplayed,
          eCarProfileDisplayed, modality, mask0, null)
    }
  }

  /**
   * Null is rejected outright; callers that may hold null need the nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: VehicleType?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All properties are written, null ones included; whether a null pair appears in the output is
    // decided by the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("isElectro")
    booleanAdapter.toJson(writer, value_.isElectro)
    writer.name("isBatteryConsumptionDisplayed")
    booleanAdapter.toJson(writer, value_.isBatteryConsumptionDisplayed)
    writer.name("isFuelConsumptionDisplayed")
    booleanAdapter.toJson(writer, value_.isFuelConsumptionDisplayed)
    writer.name("isTollStickerDisplayed")
    booleanAdapter.toJson(writer, value_.isTollStickerDisplayed)
    writer.name("isCarbonFootprintDisplayed")
    booleanAdapter.toJson(writer, value_.isCarbonFootprintDisplayed)
    writer.name("eCarProfileDisplayed")
    booleanAdapter.toJson(writer, value_.eCarProfileDisplayed)
    writer.name("modality")
    nullableModalityAdapter.toJson(writer, value_.modality)
    writer.endObject()
  }
}
