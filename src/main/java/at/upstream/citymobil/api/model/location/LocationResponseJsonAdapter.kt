/*
 * Reads and writes LocationResponse JSON for Moshi, mirroring the location group adapter but with
 * two non-nullable collections. Keys are matched through options, parsed by per-field adapters,
 * and tracked in a three-bit mask. That mask decides between the direct constructor and the
 * reflective one that applies the defaults. Writing always emits the three fields in the same
 * order.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.offer.Offer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations", "offers",
      "locationGroups")

  private val nullableLocationsAdapter: JsonAdapter<Locations?> = moshi.adapter(Locations::class.java,
      emptySet(), "locations")

  private val listOfOfferAdapter: JsonAdapter<List<Offer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java), emptySet(),
      "offers")

  /**
   * Because LocationGroup is a data class with structural equality, groups that are equal in every
   * field count as one element of this set.
   */
  private val setOfLocationGroupAdapter: JsonAdapter<Set<LocationGroup>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, LocationGroup::class.java),
      emptySet(), "locationGroups")

  @Volatile
  private var constructorRef: Constructor<LocationResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LocationResponse").append(')') }

  override fun fromJson(reader: JsonReader): LocationResponse {
    var locations: Locations? = null
    var offers: List<Offer>? = null
    var locationGroups: Set<LocationGroup>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          locations = nullableLocationsAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          // An explicit JSON null for offers is rejected through Util.unexpectedNull because the
          // property is non-nullable, while a missing key falls back to the default instead.
          offers = listOfOfferAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offers",
              "offers", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          locationGroups = setOfLocationGroupAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("locationGroups", "locationGroups", reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This mask value means all three keys were seen, since bits 0 to 2 are cleared from -1.
    if (mask0 == 0xfffffff8.toInt()) {
      // The casts below hold because bits 1 and 2 are cleared only after a non-null value has been
      // stored.
      return LocationResponse(
        locations = locations,
        offers = offers as List<Offer>,
        locationGroups = locationGroups as Set<LocationGroup>,
      )
    }
    // For example, a body with only locations leaves mask0 at 0xfffffffe, so this constructor
    // receives null for offers and locationGroups and substitutes emptyList and emptySet.
    val localConstructor: Constructor<LocationResponse> = this.constructorRef ?:
        LocationResponse::class.java.getDeclaredConstructor(Locations::class.java,
        List::class.java, Set::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      locations,
      offers,
      locationGroups,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    nullableLocationsAdapter.toJson(writer, value_.locations)
    writer.name("offers")
    listOfOfferAdapter.toJson(writer, value_.offers)
    writer.name("locationGroups")
    setOfLocationGroupAdapter.toJson(writer, value_.locationGroups)
    writer.endObject()
  }
}
