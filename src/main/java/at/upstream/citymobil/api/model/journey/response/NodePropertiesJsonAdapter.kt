/*
 * Converts NodeProperties to and from JSON with Moshi, keeping one delegate adapter per field type
 * from the given Moshi instance. fromJson reads key by key, storing each value and clearing that
 * field's bit in mask0, and skips unknown keys. When all ten keys were read it calls the primary
 * constructor; otherwise it calls the cached default-arguments constructor so absent fields get
 * their declared defaults. Four fields are non-null, and an explicit JSON null for any of them
 * raises an error instead of taking a default. toJson writes the keys in declaration order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class NodePropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<NodeProperties>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "title", "externalId",
      "teaser", "locationGroupType", "dynamicInformation", "vehicles", "trafficInfoIds",
      "locationAttributes", "attributes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * Shared by title, externalId and teaser.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableLocationGroupTypeAdapter: JsonAdapter<LocationGroupType?> =
      moshi.adapter(LocationGroupType::class.java, emptySet(), "locationGroupType")

  private val listOfDynamicInformationAdapter: JsonAdapter<List<DynamicInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DynamicInformation::class.java),
      emptySet(), "dynamicInformation")

  private val nullableMapOfStringCarSharingVehicleAdapter: JsonAdapter<Map<String,
      CarSharingVehicle>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CarSharingVehicle::class.java), emptySet(), "vehicles")

  /**
   * The boxed java.lang.Long is used because a parameterized List type needs an object element
   * class.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, java.lang.Long::class.java), emptySet(), "trafficInfoIds")

  private val nullableLocationAttributesAdapter: JsonAdapter<LocationAttributes?> =
      moshi.adapter(LocationAttributes::class.java, emptySet(), "locationAttributes")

  private val listOfAttributeAdapter: JsonAdapter<List<Attribute>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Attribute::class.java), emptySet(),
      "attributes")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NodeProperties").append(')') }

  public override fun fromJson(reader: JsonReader): NodeProperties? {
    var uuid: String? = null
    var title: String? = null
    var externalId: String? = null
    var teaser: String? = null
    var locationGroupType: LocationGroupType? = null
    var dynamicInformation: List<DynamicInformation>? = null
    var vehicles: Map<String, CarSharingVehicle>? = null
    var trafficInfoIds: List<Long>? = null
    var locationAttributes: LocationAttributes? = null
    var attributes: List<Attribute>? = null
    // Bits 0x1 to 0x200 stand for the ten fields in declaration order; a bit still set at the end
    // marks a field the JSON did not contain.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null here fails through Util.unexpectedNull rather than taking the random
          // default, which only applies when the key is missing.
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "UUID", reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          externalId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
        3 -> {
          teaser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv())
        }
        4 -> {
          locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          // The same rule holds for trafficInfoIds and attributes: an absent key gives an empty
          // list, but a null value is rejected.
          dynamicInformation =
              listOfDynamicInformationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dynamicInformation", "dynamicInformation", reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          vehicles =
              nullableMapOfStringCarSharingVehicleAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          trafficInfoIds = listOfLongAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("trafficInfoIds", "trafficInfoIds", reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          locationAttributes = nullableLocationAttributesAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          attributes = listOfAttributeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("attributes", "attributes", reader)
          mask0 = mask0 and (0x200.inv())
        }
      }
    }
    reader.endObject()

    // Ten cleared low bits give 0xfffffc00, so this branch runs only when every key appeared.
    if (mask0 == 0xfffffc00.toInt()) {
      // The casts hold because each non-null field got a checked non-null value when its key was
      // read, and here every key was read.
      @Suppress("UNCHECKED_CAST")
      return NodeProperties(
          uuid = uuid as String,
          title = title,
          externalId = externalId,
          teaser = teaser,
          locationGroupType = locationGroupType,
          dynamicInformation = dynamicInformation as List<DynamicInformation>,
          vehicles = vehicles,
          trafficInfoIds = trafficInfoIds as List<Long>,
          locationAttributes = locationAttributes,
          attributes = attributes as List<Attribute>
      )
    } else {
      // Parameter classes follow field order with generics erased, then the Int mask and the
      // marker; the lookup fails if NodeProperties fields change order or type.
      val localConstructor: Constructor<NodeProperties> = this.constructorRef ?:
          NodeProperties::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, LocationGroupType::class.java, List::class.java,
          Map::class.java, List::class.java, LocationAttributes::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Example: JSON with only UUID and title leaves mask0 = 0xfffffffc; its eight set bits make
      // the constructor replace the nulls passed for those fields with emptyList or null.
      return localConstructor.newInstance(
          uuid,
          title,
          externalId,
          teaser,
          locationGroupType,
          dynamicInformation,
          vehicles,
          trafficInfoIds,
          locationAttributes,
          attributes,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: NodeProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each value, nulls included, goes to its field adapter; whether a null entry appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("UUID")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("teaser")
    nullableStringAdapter.toJson(writer, value_.teaser)
    writer.name("locationGroupType")
    nullableLocationGroupTypeAdapter.toJson(writer, value_.locationGroupType)
    writer.name("dynamicInformation")
    listOfDynamicInformationAdapter.toJson(writer, value_.dynamicInformation)
    writer.name("vehicles")
    nullableMapOfStringCarSharingVehicleAdapter.toJson(writer, value_.vehicles)
    writer.name("trafficInfoIds")
    listOfLongAdapter.toJson(writer, value_.trafficInfoIds)
    writer.name("locationAttributes")
    nullableLocationAttributesAdapter.toJson(writer, value_.locationAttributes)
    writer.name("attributes")
    listOfAttributeAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<NodeProperties>? = null
}
