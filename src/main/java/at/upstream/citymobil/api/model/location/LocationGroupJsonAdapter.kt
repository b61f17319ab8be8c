/*
 * Converts LocationGroup to and from JSON for Moshi, delegating each field to a nested adapter
 * obtained once when the adapter is constructed. Reading matches keys through the options table,
 * records which keys appeared in a bit mask, and then builds the object either directly or through
 * the Kotlin default-argument constructor. Writing emits all six fields in a fixed order. The list
 * adapter refers back to LocationGroup, so nested children are parsed recursively.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationGroupJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationGroup>() {
  /**
   * The index order here fixes the numbers matched in fromJson, from id at 0 to partner at 5, so
   * reordering the names would send values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "title",
      "locationGroupType", "children", "partner")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableLocationGroupTypeAdapter: JsonAdapter<LocationGroupType?> =
      moshi.adapter(LocationGroupType::class.java, emptySet(), "locationGroupType")

  private val nullableListOfLocationGroupAdapter: JsonAdapter<List<LocationGroup>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationGroup::class.java),
      emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<LocationGroup>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LocationGroup").append(')') }

  override fun fromJson(reader: JsonReader): LocationGroup {
    var id: Long? = null
    var name: String? = null
    var title: String? = null
    var locationGroupType: LocationGroupType? = null
    var children: List<LocationGroup>? = null
    var partner: String? = null
    // Each bit stands for one parameter, from bit 0 for id to bit 5 for partner. A bit is cleared
    // when its key appears, even if the value is a JSON null, and any bit left set tells the
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          children = nullableListOfLocationGroupAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          partner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        -1 -> {
          // Names that are not in options are discarded together with their values, so
          // unrecognized fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all six keys are present, the low six bits are cleared and -1 becomes 0xffffffc0, so
    // the constructor is called directly. If title were missing, bit 2 would stay set, giving
    // 0xffffffc4 and taking the reflective path.
    if (mask0 == 0xffffffc0.toInt()) {
      return LocationGroup(
        id = id,
        name = name,
        title = title,
        locationGroupType = locationGroupType,
        children = children,
        partner = partner,
      )
    }
    val localConstructor: Constructor<LocationGroup> = this.constructorRef ?:
        LocationGroup::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        String::class.java, String::class.java, LocationGroupType::class.java, List::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker slot of the synthetic constructor.
    return localConstructor.newInstance(
      id,
      name,
      title,
      locationGroupType,
      children,
      partner,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationGroup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("locationGroupType")
    nullableLocationGroupTypeAdapter.toJson(writer, value_.locationGroupType)
    writer.name("children")
    nullableListOfLocationGroupAdapter.toJson(writer, value_.children)
    writer.name("partner")
    nullableStringAdapter.toJson(writer, value_.partner)
    writer.endObject()
  }
}
