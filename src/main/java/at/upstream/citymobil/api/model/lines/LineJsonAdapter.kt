/*
 * Converts Line to and from JSON with Moshi. fromJson dispatches on each field's position in
 * options and records in a bit mask which properties with Kotlin defaults appeared. It then calls
 * either the primary constructor directly or, when any of them was absent, the default-filling
 * constructor found by reflection and cached in constructorRef. toJson writes all twelve
 * properties in a fixed order.
 */
package at.upstream.citymobil.api.model.lines

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LineJsonAdapter constructor(
  moshi: Moshi,
) : JsonAdapter<Line>() {
  /**
   * selectName returns indexes in this order, and the when branches and mask bits in fromJson rely
   * on it, so reordering names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lineId", "title", "type",
      "operatorCode", "operatorText", "operatorId", "disruption", "lineType", "towards",
      "barrierFree", "direction", "isMetaLine")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "lineId")

  private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> =
      moshi.adapter(VehicleType::class.java, emptySet(), "type")

  /**
   * Used for disruption and isMetaLine, whose Line properties are non-null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "disruption")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "barrierFree")

  /**
   * Volatile so a constructor stored by one thread is visible to others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Line>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Line").append(')') }

  /**
   * mask0 starts with all bits set, and each recognised property except lineId clears the bit
   * matching its option index, e.g. title (index 1) clears bit 1 via 0xfffffffd. Unknown names are
   * skipped together with their values.
   */
  override fun fromJson(reader: JsonReader): Line {
    var lineId: String? = null
    var title: String? = null
    var type: VehicleType? = null
    var operatorCode: String? = null
    var operatorText: String? = null
    var operatorId: String? = null
    // Absent properties are replaced by Line's defaults, not by these starting values; barrierFree
    // starts as null here, but an absent barrierFree ends up false.
    var disruption: Boolean? = false
    var lineType: String? = null
    var towards: String? = null
    var barrierFree: Boolean? = null
    var direction: String? = null
    var isMetaLine: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> lineId = nullableStringAdapter.fromJson(reader)
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = nullableVehicleTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          operatorCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          operatorText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          operatorId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          disruption = booleanAdapter.fromJson(reader)
          // An explicit JSON null for a non-null Boolean fails with an error naming the property
          // and reader path.
          if (disruption == null) {
              throw Util.unexpectedNull("disruption", "disruption", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lineType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          towards = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          barrierFree = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          direction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isMetaLine = booleanAdapter.fromJson(reader)
          if (isMetaLine == null) {
              throw Util.unexpectedNull("isMetaLine", "isMetaLine", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff001 has bits 1 to 11 cleared, so it matches only when every defaulted property was
    // present and the primary constructor can be called. lineId (bit 0) has no default and never
    // affects this choice.
    return if (mask0 == 0xfffff001.toInt()) {
      @Suppress("UNCHECKED_CAST")
      Line(
        lineId = lineId,
        title = title,
        type = type,
        operatorCode = operatorCode,
        operatorText = operatorText,
        operatorId = operatorId,
        disruption = disruption!!,
        lineType = lineType,
        towards = towards,
        barrierFree = barrierFree,
        direction = direction,
        isMetaLine = isMetaLine!!
      )
    } else {
      // The parameters are Line's own plus an Int mask and a marker, the shape Kotlin uses for
      // constructors with default arguments.
      val localConstructor: Constructor<Line> = this.constructorRef ?: Line::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          VehicleType::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells that constructor which arguments to replace with defaults, e.g. an object
      // with only lineId and title keeps bits 2 to 11 set, so type through isMetaLine take their
      // defaults.
      localConstructor.newInstance(
          lineId,
          title,
          type,
          operatorCode,
          operatorText,
          operatorId,
          disruption,
          lineType,
          towards,
          barrierFree,
          direction,
          isMetaLine,
          mask0,
          null
      )
    }
  }

  /**
   * Every property is written even when null; whether a null value is kept in the output is up to
   * the writer.
   */
  override fun toJson(writer: JsonWriter, value: Line?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("lineId")
      nullableStringAdapter.toJson(writer, value.lineId)
      writer.name("title")
      nullableStringAdapter.toJson(writer, value.title)
      writer.name("type")
      nullableVehicleTypeAdapter.toJson(writer, value.type)
      writer.name("operatorCode")
      nullableStringAdapter.toJson(writer, value.operatorCode)
      writer.name("operatorText")
      nullableStringAdapter.toJson(writer, value.operatorText)
      writer.name("operatorId")
      nullableStringAdapter.toJson(writer, value.operatorId)
      writer.name("disruption")
      booleanAdapter.toJson(writer, value.disruption)
      writer.name("lineType")
      nullableStringAdapter.toJson(writer, value.lineType)
      writer.name("towards")
      nullableStringAdapter.toJson(writer, value.towards)
      writer.name("barrierFree")
      nullableBooleanAdapter.toJson(writer, value.barrierFree)
      writer.name("direction")
      nullableStringAdapter.toJson(writer, value.direction)
      writer.name("isMetaLine")
      booleanAdapter.toJson(writer, value.isMetaLine)
      writer.endObject()
  }
}
