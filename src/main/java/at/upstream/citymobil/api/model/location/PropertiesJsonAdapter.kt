/*
 * Converts the Properties model to and from JSON objects with Moshi. fromJson walks the object's
 * keys and hands each known key, matched by its index in options, to a delegate adapter for that
 * value's type. It also tracks in a bit mask which constructor fields appeared. If every such
 * field appeared, it calls the Properties constructor directly. Otherwise it calls Kotlin's
 * defaults constructor, which it finds by reflection and caches in constructorRef. description and
 * distance are not constructor arguments and are assigned after construction. toJson writes the
 * same 33 keys, in the same order, through the same delegates.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved once from the given Moshi instance when this adapter is built,
 * then reused for every read and write.
 */
class PropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<Properties>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the
   * numbered branches in fromJson: id is 0, stationAttributes is 30, description is 31 and
   * distance is 32.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "municipalityId", "parentLocationId", "locationGroupId", "partner", "title", "externalId",
      "country", "city", "zip", "street", "houseNumber", "municipality", "teaser", "taxiVerified",
      "locationGroupType", "time", "offerIds", "ticketIds", "lines", "teaserLines", "vehicles",
      "locationGroupSecondaryId", "icon", "children", "locationAttributes", "details", "infos",
      "partners", "modality", "stationAttributes", "description", "distance")

  /**
   * One instance serves every Long? field (id, municipalityId, parentLocationId, locationGroupId,
   * locationGroupSecondaryId). The name passed here is only the first field that uses it.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "partner")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "taxiVerified")

  private val nullableLocationGroupTypeAdapter: JsonAdapter<LocationGroupType?> =
      moshi.adapter(LocationGroupType::class.java, emptySet(), "locationGroupType")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "time")

  /**
   * Has the same element type as listOfStringAdapter, but the declared nullability differs. This
   * one feeds offerIds, where null is accepted, and the other feeds partners, where null is
   * rejected.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "offerIds")

  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "ticketIds")

  private val nullableListOfLineAdapter: JsonAdapter<List<Line>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(), "lines")

  private val nullableMapOfStringCarSharingVehicleAdapter: JsonAdapter<Map<String, CarSharingVehicle>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, CarSharingVehicle::class.java),
          emptySet(), "vehicles")

  /**
   * Reads and writes the children key, whose value is typed as Details.
   */
  private val nullableDetailsAdapter: JsonAdapter<Details?> =
      moshi.adapter(Details::class.java, emptySet(), "children")

  private val nullableLocationAttributesAdapter: JsonAdapter<LocationAttributes?> =
      moshi.adapter(LocationAttributes::class.java, emptySet(), "locationAttributes")

  private val nullableListOfRealtimeDetailAdapter: JsonAdapter<List<RealtimeDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RealtimeDetail::class.java), emptySet(), "details")

  /**
   * infos, partners and stationAttributes use non-null adapter types. fromJson throws on an
   * explicit JSON null for any of them instead of storing it.
   */
  private val listOfBlockAdapter: JsonAdapter<List<Block>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Block::class.java), emptySet(), "infos")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "partners")

  private val nullableModalityAdapter: JsonAdapter<Modality?> =
      moshi.adapter(Modality::class.java, emptySet(), "modality")

  private val stationAttributesAdapter: JsonAdapter<StationAttributes> =
      moshi.adapter(StationAttributes::class.java, emptySet(), "stationAttributes")

  /**
   * Holds the reflected defaults constructor after its first lookup, so later partial objects skip
   * getDeclaredConstructor. Volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Properties>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Properties)"

  /**
   * Every local starts as null, so a key missing from the JSON and a key given as JSON null look
   * the same here. Only mask0 and the two Set flags record whether a key appeared.
   */
  override fun fromJson(reader: JsonReader): Properties {
    var id: Long? = null
    var municipalityId: Long? = null
    var parentLocationId: Long? = null
    var locationGroupId: Long? = null
    var partner: String? = null
    var title: String? = null
    var externalId: String? = null
    var country: String? = null
    var city: String? = null
    var zip: String? = null
    var street: String? = null
    var houseNumber: String? = null
    var municipality: String? = null
    var teaser: String? = null
    var taxiVerified: Boolean? = null
    var locationGroupType: LocationGroupType? = null
    var time: Int? = null
    var offerIds: List<String>? = null
    var ticketIds: List<Long>? = null
    var lines: List<Line>? = null
    var teaserLines: List<Line>? = null
    var vehicles: Map<String, CarSharingVehicle>? = null
    var locationGroupSecondaryId: Long? = null
    var icon: Int? = null
    var children: Details? = null
    var locationAttributes: LocationAttributes? = null
    var details: List<RealtimeDetail>? = null
    var infos: List<Block>? = null
    var partners: List<String>? = null
    var modality: Modality? = null
    var stationAttributes: StationAttributes? = null
    var description: String? = null
    // description and distance sit outside the mask. These flags decide whether the parsed value
    // replaces whatever the Properties instance already holds after construction.
    var descriptionSet = false
    var distance: Int? = null
    var distanceSet = false
    reader.beginObject()
    // Starts with all 32 bits set. Branch i clears bit i for i from 0 to 30, and bit 31 is never
    // cleared. A set bit therefore marks a constructor argument that did not appear in the JSON.
    var mask0 = -1
    while (reader.hasNext()) {
      // Duplicate keys are read again and overwrite the earlier value, and clearing a bit that is
      // already clear has no effect.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their whole value, including nested objects and
          // arrays, so the reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          // Clearing the bit marks id as supplied even when its value is JSON null. The
          // constructor then receives that null instead of the field's default.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          municipalityId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          parentLocationId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          locationGroupId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          partner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          externalId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          zip = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          municipality = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          teaser = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          taxiVerified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          time = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          offerIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          ticketIds = nullableListOfLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          lines = nullableListOfLineAdapter.fromJson(reader)
          mask0 = mask0 and 0x00080000.inv()
        }
        20 -> {
          teaserLines = nullableListOfLineAdapter.fromJson(reader)
          mask0 = mask0 and 0x00100000.inv()
        }
        21 -> {
          vehicles = nullableMapOfStringCarSharingVehicleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00200000.inv()
        }
        22 -> {
          locationGroupSecondaryId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00400000.inv()
        }
        23 -> {
          icon = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00800000.inv()
        }
        24 -> {
          children = nullableDetailsAdapter.fromJson(reader)
          mask0 = mask0 and 0x01000000.inv()
        }
        25 -> {
          locationAttributes = nullableLocationAttributesAdapter.fromJson(reader)
          mask0 = mask0 and 0x02000000.inv()
        }
        26 -> {
          details = nullableListOfRealtimeDetailAdapter.fromJson(reader)
          mask0 = mask0 and 0x04000000.inv()
        }
        27 -> {
          // An absent infos key leaves bit 27 set so the default applies. An explicit null fails
          // with an error naming the field and the reader's path.
          infos = listOfBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infos", "infos", reader)
          mask0 = mask0 and 0x08000000.inv()
        }
        28 -> {
          partners =
              listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partners", "partners", reader)
          mask0 = mask0 and 0x10000000.inv()
        }
        29 -> {
          modality = nullableModalityAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000000.inv()
        }
        30 -> {
          // Same rule as infos: a missing key falls back to the default, while a JSON null throws.
          stationAttributes = stationAttributesAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("stationAttributes", "stationAttributes", reader)
          mask0 = mask0 and 0x40000000.inv()
        }
        31 -> {
          // The flag is set even for a JSON null, so an explicit null overwrites description,
          // while a missing key keeps the instance's own value.
          description = nullableStringAdapter.fromJson(reader)
          descriptionSet = true
        }
        32 -> {
          distance = nullableIntAdapter.fromJson(reader)
          distanceSet = true
        }
      }
    }
    reader.endObject()
    // Equality holds only when bits 0 to 30 were all cleared. For example, JSON with just id and
    // title gives -1 with bits 0 and 5 cleared, 0xFFFFFFDE, so the reflective path is taken.
    return if (mask0 == 0x80000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      val result = Properties(
          id as Long?,
          municipalityId as Long?,
          parentLocationId as Long?,
          locationGroupId as Long?,
          partner as String?,
          title as String?,
          externalId as String?,
          country as String?,
          city as String?,
          zip as String?,
          street as String?,
          houseNumber as String?,
          municipality as String?,
          teaser as String?,
          taxiVerified as Boolean?,
          locationGroupType as LocationGroupType?,
          time as Int?,
          offerIds as List<String>?,
          ticketIds as List<Long>?,
          lines as List<Line>?,
          teaserLines as List<Line>?,
          vehicles as Map<String, CarSharingVehicle>?,
          locationGroupSecondaryId as Long?,
          icon as Int?,
          children as Details?,
          locationAttributes as LocationAttributes?,
          details as List<RealtimeDetail>?,
          infos as List<Block>,
          partners as List<String>,
          modality as Modality?,
          stationAttributes as StationAttributes
      )
      // A plain property assignment after construction. Without the flag check, a missing key
      // would wipe the value Properties set for itself.
      result.description = if (descriptionSet) description else result.description
      // Same rule for distance: only a key that appeared, even with a null value, replaces the
      // constructed value.
      result.distance = if (distanceSet) distance else result.distance
      // The casts above only restate the locals' own types. The direct call relies on every
      // non-null argument having been read, which the mask check guarantees.
      result
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor:
          Constructor<Properties> =
          this.constructorRef ?:
          Properties::class.java.getDeclaredConstructor(
              Long::class.javaObjectType,
              Long::class.javaObjectType,
              Long::class.javaObjectType,
              Long::class.javaObjectType,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.javaObjectType,
              LocationGroupType::class.java,
              Int::class.javaObjectType,
              List::class.java,
              List::class.java,
              List::class.java,
              List::class.java,
              Map::class.java,
              Long::class.javaObjectType,
              Int::class.javaObjectType,
              Details::class.java,
              LocationAttributes::class.java,
              List::class.java,
              List::class.java,
              List::class.java,
              Modality::class.java,
              StationAttributes::class.java,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The lookup above lists the 31 field types in constructor order, then an int and the marker
      // type. These are Kotlin's extra parameters for constructors with defaults. This call passes
      // mask0 as that int, so each set bit makes Kotlin use the default for that argument, and it
      // passes null for the marker. Reordering or adding a Properties constructor parameter means
      // updating both lists and the bit numbers.
      val result = constructor.newInstance(
          id,
          municipalityId,
          parentLocationId,
          locationGroupId,
          partner,
          title,
          externalId,
          country,
          city,
          zip,
          street,
          houseNumber,
          municipality,
          teaser,
          taxiVerified,
          locationGroupType,
          time,
          offerIds,
          ticketIds,
          lines,
          teaserLines,
          vehicles,
          locationGroupSecondaryId,
          icon,
          children,
          locationAttributes,
          details,
          infos,
          partners,
          modality,
          stationAttributes,
          mask0,
          null
      )
      // The defaults constructor never sees description, so it is applied here exactly as on the
      // direct path.
      result.description = if (descriptionSet) description else result.description
      // distance follows the same set-only-if-present rule after reflective construction.
      result.distance = if (distanceSet) distance else result.distance
      // Both branches return a fully built instance. Reflection failures from
      // getDeclaredConstructor or newInstance propagate to the caller.
      result
    }
  }

  /**
   * Writes every key on each call, including ones whose value is null. The output can therefore be
   * read back through fromJson, which then takes the direct-constructor path for that object.
   */
  override fun toJson(writer: JsonWriter, value_: Properties?) {
    // A null Properties is not written as a JSON null here. Callers that need that behaviour must
    // use the nullSafe wrapper the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Key order matches options. fromJson does not depend on this order, but keeping them aligned
    // makes the two directions easy to compare.
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("municipalityId")
    nullableLongAdapter.toJson(writer, value_.municipalityId)
    writer.name("parentLocationId")
    nullableLongAdapter.toJson(writer, value_.parentLocationId)
    writer.name("locationGroupId")
    nullableLongAdapter.toJson(writer, value_.locationGroupId)
    writer.name("partner")
    nullableStringAdapter.toJson(writer, value_.partner)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("zip")
    nullableStringAdapter.toJson(writer, value_.zip)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("houseNumber")
    nullableStringAdapter.toJson(writer, value_.houseNumber)
    writer.name("municipality")
    nullableStringAdapter.toJson(writer, value_.municipality)
    writer.name("teaser")
    nullableStringAdapter.toJson(writer, value_.teaser)
    writer.name("taxiVerified")
    nullableBooleanAdapter.toJson(writer, value_.taxiVerified)
    writer.name("locationGroupType")
    nullableLocationGroupTypeAdapter.toJson(writer, value_.locationGroupType)
    writer.name("time")
    nullableIntAdapter.toJson(writer, value_.time)
    writer.name("offerIds")
    nullableListOfStringAdapter.toJson(writer, value_.offerIds)
    writer.name("ticketIds")
    nullableListOfLongAdapter.toJson(writer, value_.ticketIds)
    writer.name("lines")
    nullableListOfLineAdapter.toJson(writer, value_.lines)
    writer.name("teaserLines")
    nullableListOfLineAdapter.toJson(writer, value_.teaserLines)
    writer.name("vehicles")
    nullableMapOfStringCarSharingVehicleAdapter.toJson(writer, value_.vehicles)
    writer.name("locationGroupSecondaryId")
    nullableLongAdapter.toJson(writer, value_.locationGroupSecondaryId)
    writer.name("icon")
    nullableIntAdapter.toJson(writer, value_.icon)
    writer.name("children")
    nullableDetailsAdapter.toJson(writer, value_.children)
    writer.name("locationAttributes")
    nullableLocationAttributesAdapter.toJson(writer, value_.locationAttributes)
    writer.name("details")
    nullableListOfRealtimeDetailAdapter.toJson(writer, value_.details)
    writer.name("infos")
    // infos is typed non-null on Properties, so it goes through the non-null list adapter.
    listOfBlockAdapter.toJson(writer, value_.infos)
    writer.name("partners")
    listOfStringAdapter.toJson(writer, value_.partners)
    writer.name("modality")
    nullableModalityAdapter.toJson(writer, value_.modality)
    writer.name("stationAttributes")
    // stationAttributes is non-null on Properties, so it uses the non-null adapter, matching
    // fromJson's rejection of null for this key.
    stationAttributesAdapter.toJson(writer, value_.stationAttributes)
    // description and distance are written like every other field, even though fromJson sets them
    // only after construction.
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("distance")
    nullableIntAdapter.toJson(writer, value_.distance)
    writer.endObject()
  }
}
