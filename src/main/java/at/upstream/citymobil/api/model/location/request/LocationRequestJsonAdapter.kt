/*
 * Converts LocationRequest to and from JSON for Moshi. Each property's value is handled by a
 * delegate adapter that Moshi supplies when this adapter is built. fromJson matches each key
 * against options, reads the value through its delegate, and clears that key's bit in a mask. The
 * mask then decides whether the object comes from the primary constructor or from Kotlin's
 * defaults constructor, which is looked up by reflection once and cached in constructorRef. toJson
 * writes all thirteen names in a fixed order.
 */
package at.upstream.citymobil.api.model.location.request

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.Taxi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LocationRequest>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so the order
     * must match the when branches and the mask bits there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("search", "locations",
            "locationGroups", "city", "realtime", "sort", "taxi", "types", "lines", "radius",
            "limit", "filterType", "includeOffersAndTickets")

    /**
     * Shared by search, city and filterType; the last argument is only the field name Moshi
     * reports if the lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "search")

    private val nullableLocationsAdapter: JsonAdapter<Locations?> = moshi.adapter(Locations::class.java,
            emptySet(), "locations")

    /**
     * javaObjectType makes the element type boxed java.lang.Long, the form a generic Set holds.
     */
    private val nullableSetOfLongAdapter: JsonAdapter<Set<Long>?> = moshi.adapter(Types.newParameterizedType(Set::class.java,
            Long::class.javaObjectType), emptySet(), "locationGroups")

    private val nullableRealtimeAdapter: JsonAdapter<Realtime?> = moshi.adapter(Realtime::class.java,
            emptySet(), "realtime")

    private val nullableSortAdapter: JsonAdapter<Sort?> = moshi.adapter(Sort::class.java,
            emptySet(), "sort")

    private val nullableTaxiAdapter: JsonAdapter<Taxi?> = moshi.adapter(Taxi::class.java,
            emptySet(), "taxi")

    /**
     * Reads an object whose keys are LocationProviderEnum values and whose values are lists of
     * LocationGroupType.
     */
    private val nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter:
        JsonAdapter<Map<LocationProviderEnum, List<LocationGroupType>>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
            LocationProviderEnum::class.java, Types.newParameterizedType(List::class.java,
            LocationGroupType::class.java)), emptySet(), "types")

    /**
     * Shared by lines and includeOffersAndTickets.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "lines")

    /**
     * Shared by radius and limit.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "radius")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads that race both
     * look up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LocationRequest>? = null

    /**
     * 37 is the exact length of "GeneratedJsonAdapter(LocationRequest)", so the builder never
     * grows.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LocationRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationRequest {
        // Every local starts as null, includeOffersAndTickets too; whether a key was present is
        // tracked by mask0, not by these values.
        var search: String? = null
        var locations: Locations? = null
        var locationGroups: Set<Long>? = null
        var city: String? = null
        var realtime: Realtime? = null
        var sort: Sort? = null
        var taxi: Taxi? = null
        var types: Map<LocationProviderEnum, List<LocationGroupType>>? = null
        var lines: Boolean? = null
        var radius: Int? = null
        var limit: Int? = null
        var filterType: String? = null
        var includeOffersAndTickets: Boolean? = null

        // All bits start set; reading the key at options index i clears bit i, so a bit still set
        // means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    search = nullableStringAdapter.fromJson(reader)
                    // For example, reading "search" turns -1 into -2, clearing only bit 0.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    locations = nullableLocationsAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    locationGroups = nullableSetOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    realtime = nullableRealtimeAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    sort = nullableSortAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    taxi = nullableTaxiAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    types = nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    lines = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    radius = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    filterType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    // A JSON null still clears the bit, so an explicit null gives null here
                    // instead of the default false.
                    includeOffersAndTickets = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would be left
                    // mid-pair; unknown keys are thus ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All 13 fields present: call the primary constructor; otherwise let the
        // defaults constructor fill in the fields still flagged in the mask.
        return if (mask0 == -8192) {
            // -8192 has only bits 13 and up set, meaning bits 0 to 12 were all cleared by the
            // thirteen keys.
            LocationRequest(
                    search = search,
                    locations = locations,
                    locationGroups = locationGroups,
                    city = city,
                    realtime = realtime,
                    sort = sort,
                    taxi = taxi,
                    types = types,
                    lines = lines,
                    radius = radius,
                    limit = limit,
                    filterType = filterType,
                    includeOffersAndTickets = includeOffersAndTickets
            )
        } else {
            // This is the synthetic constructor Kotlin generates for default arguments: the
            // thirteen properties, an int mask of parameters to default, then the marker type.
            val localConstructor = constructorRef ?:
                LocationRequest::class.java.getDeclaredConstructor(String::class.java, Locations::class.java,
                        Set::class.java, String::class.java, Realtime::class.java, Sort::class.java,
                        Taxi::class.java, Map::class.java, Boolean::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            // mask0 goes in as the defaults mask, so each parameter whose bit is still set is
            // ignored and its declared default used. If only "search" was read, mask0 is -2, every
            // other property takes its default, and includeOffersAndTickets becomes false. The
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                    search,
                    locations,
                    locationGroups,
                    city,
                    realtime,
                    sort,
                    taxi,
                    types,
                    lines,
                    radius,
                    limit,
                    filterType,
                    includeOffersAndTickets,
                    mask0,
                    null
            )
        }
    }

    /**
     * Only non-null values are accepted; callers with nullable values wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LocationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null properties are also passed to their adapters; whether they appear in the output as
        // null or are dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("search")
        nullableStringAdapter.toJson(writer, value_.search)
        writer.name("locations")
        nullableLocationsAdapter.toJson(writer, value_.locations)
        writer.name("locationGroups")
        nullableSetOfLongAdapter.toJson(writer, value_.locationGroups)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("realtime")
        nullableRealtimeAdapter.toJson(writer, value_.realtime)
        writer.name("sort")
        nullableSortAdapter.toJson(writer, value_.sort)
        writer.name("taxi")
        nullableTaxiAdapter.toJson(writer, value_.taxi)
        writer.name("types")
        nullableMapOfLocationProviderEnumListOfLocationGroupTypeAdapter.toJson(writer, value_.types)
        writer.name("lines")
        nullableBooleanAdapter.toJson(writer, value_.lines)
        writer.name("radius")
        nullableIntAdapter.toJson(writer, value_.radius)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("filterType")
        nullableStringAdapter.toJson(writer, value_.filterType)
        writer.name("includeOffersAndTickets")
        nullableBooleanAdapter.toJson(writer, value_.includeOffersAndTickets)
        writer.endObject()
    }
}
