/*
 * Converts CarSharingVehicle to and from a JSON object with Moshi. fromJson reads names by index
 * from options and records which of the nine properties appeared in a bit mask. It then builds the
 * object through the primary constructor, or through Kotlin's default-argument constructor (found
 * by reflection and cached in constructorRef) when some properties were missing. toJson writes all
 * nine names in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CarSharingVehicleJsonAdapter(moshi: Moshi) : JsonAdapter<CarSharingVehicle>() {
  /**
   * The index order here must match the when branches in fromJson: externalId is 0 and vehicleType
   * is 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalId", "model",
      "numberPlate", "interior", "fuelState", "seatCount", "transmissionType", "fuelType",
      "vehicleType")

  /**
   * One String adapter is reused for all eight string properties.
   */
  @Suppress("UNCHECKED_CAST")
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "externalId")

  @Suppress("UNCHECKED_CAST")
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "seatCount")

  /**
   * Resolved on the first fromJson call that lacks a property, then reused; concurrent first calls
   * may each resolve it, and the last write stays.
   */
  @Volatile
  private var constructorRef: Constructor<CarSharingVehicle>? = null

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(CarSharingVehicle): 21 + 17 + 1
   * characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CarSharingVehicle").append(')')
    }

  override fun fromJson(reader: JsonReader): CarSharingVehicle {
    var externalId: String? = null
    var model: String? = null
    var numberPlate: String? = null
    var interior: String? = null
    var fuelState: String? = null
    var seatCount: Int? = null
    var transmissionType: String? = null
    var fuelType: String? = null
    var vehicleType: String? = null
    // All bits start set, and branch i clears bit i when its name is read, even if the value is
    // null, so a bit that stays set marks a property absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          externalId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          model = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          numberPlate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          interior = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          fuelState = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          seatCount = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          transmissionType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          fuelType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          vehicleType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        -1 -> {
          // Names not in options are skipped together with their values, so unknown keys never
          // fail the read.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 means bits 0 to 8 are clear, so all nine names were present; bits 9 to 31 are
    // never cleared.
    return if (mask == 0xfffffe00.toInt()) {
      CarSharingVehicle(
          externalId = externalId,
          model = model,
          numberPlate = numberPlate,
          interior = interior,
          fuelState = fuelState,
          seatCount = seatCount,
          transmissionType = transmissionType,
          fuelType = fuelType,
          vehicleType = vehicleType
      )
    } else {
      // Example: with only model and seatCount present, bits 1 and 5 are cleared and the mask is
      // 0xffffffdd. The constructor then uses the default, null, for the seven properties whose
      // bits are still set, and the trailing null fills the marker parameter.
      val localConstructor = constructorRef ?:
          CarSharingVehicle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      localConstructor.newInstance(externalId, model, numberPlate, interior, fuelState, seatCount,
          transmissionType, fuelType, vehicleType, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CarSharingVehicle?) {
    // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
    // handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value.externalId)
    writer.name("model")
    nullableStringAdapter.toJson(writer, value.model)
    writer.name("numberPlate")
    nullableStringAdapter.toJson(writer, value.numberPlate)
    writer.name("interior")
    nullableStringAdapter.toJson(writer, value.interior)
    writer.name("fuelState")
    nullableStringAdapter.toJson(writer, value.fuelState)
    writer.name("seatCount")
    nullableIntAdapter.toJson(writer, value.seatCount)
    writer.name("transmissionType")
    nullableStringAdapter.toJson(writer, value.transmissionType)
    writer.name("fuelType")
    nullableStringAdapter.toJson(writer, value.fuelType)
    writer.name("vehicleType")
    nullableStringAdapter.toJson(writer, value.vehicleType)
    writer.endObject()
  }
}
