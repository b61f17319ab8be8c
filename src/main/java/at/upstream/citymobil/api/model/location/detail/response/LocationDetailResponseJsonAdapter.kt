/*
 * Converts LocationDetailResponse to and from JSON with Moshi, handing each of the five properties
 * to its own delegate adapter, obtained once from the Moshi instance. fromJson matches key names
 * against a prebuilt options table and records in a bit mask which keys it has seen. It then calls
 * the primary constructor directly when all five keys were read, or otherwise Kotlin's defaults
 * constructor, so the data class defaults fill the gaps. That constructor is looked up by
 * reflection once and then kept in a shared field. toJson writes every property in a fixed order.
 */
package at.upstream.citymobil.api.model.location.detail.response

import at.upstream.citymobil.api.model.location.LocationGroup
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationDetailResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<LocationDetailResponse>() {

    /**
     * The position of each name is what selectName returns, and it must match the when branches in
     * fromJson: 0 is locations and 4 is trafficInfoCategoryGroups.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locations",
        "locationGroups",
        "trafficInfos",
        "trafficInfoCategories",
        "trafficInfoCategoryGroups")

    private val nullableLocationsAdapter: JsonAdapter<Locations?> =
        moshi.adapter<Locations?>(Locations::class.java, emptySet(), "locations")

    /**
     * A list needs a parameterized type so that Moshi can resolve the element adapter; the last
     * argument is the property name that Moshi uses in error messages.
     */
    private val listOfLocationGroupAdapter: JsonAdapter<List<LocationGroup>> =
        moshi.adapter<List<LocationGroup>>(Types.newParameterizedType(List::class.java,
            LocationGroup::class.java), emptySet(), "locationGroups")

    private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>> =
        moshi.adapter<List<TrafficInfo>>(Types.newParameterizedType(List::class.java,
            TrafficInfo::class.java), emptySet(), "trafficInfos")

    private val listOfTrafficInfoCategoryAdapter:
        JsonAdapter<List<TrafficInfoCategory>> =
        moshi.adapter<List<TrafficInfoCategory>>(Types.newParameterizedType(List::class.java,
            TrafficInfoCategory::class.java), emptySet(), "trafficInfoCategories")

    private val listOfTrafficInfoCategoryGroupAdapter:
        JsonAdapter<List<TrafficInfoCategoryGroup>> =
        moshi.adapter<List<TrafficInfoCategoryGroup>>(Types.newParameterizedType(List::class.java,
            TrafficInfoCategoryGroup::class.java), emptySet(), "trafficInfoCategoryGroups")

    @Volatile
    private var constructorRef: Constructor<LocationDetailResponse>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LocationDetailResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationDetailResponse {
        var locations: Locations? = null
        var locationGroups: List<LocationGroup>? = null
        var trafficInfos: List<TrafficInfo>? = null
        var trafficInfoCategories: List<TrafficInfoCategory>? = null
        var trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup>? = null
        // All bits start set, and each key read clears its own bit (0 through 4). For example,
        // reading only locations and trafficInfos gives -1 and ~1 and ~4, which is 0xfffffffa.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locations = nullableLocationsAdapter.fromJson(reader)
                    // An explicit JSON null is accepted here and still clears the bit, so the
                    // result holds null just as it would if the key were absent.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null throws instead of falling back to the empty default, because the
                    // property is non-null. A repeated key overwrites the earlier value.
                    locationGroups = listOfLocationGroupAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locationGroups", "locationGroups", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    trafficInfos = listOfTrafficInfoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("trafficInfos", "trafficInfos", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    trafficInfoCategories = listOfTrafficInfoCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("trafficInfoCategories",
                            "trafficInfoCategories", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    trafficInfoCategoryGroups =
                        listOfTrafficInfoCategoryGroupAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("trafficInfoCategoryGroups", "trafficInfoCategoryGroups",
                    reader)
                    mask0 = mask0 and (16.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has only the low five bits clear, so it matches only when every key appeared;
        // this is what makes the !! below hold.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LocationDetailResponse(
                locations,
                locationGroups!!,
                trafficInfos!!,
                trafficInfoCategories!!,
                trafficInfoCategoryGroups!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LocationDetailResponse> =
                this.constructorRef
                    ?: LocationDetailResponse::class.java.getDeclaredConstructor(
                        Locations::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // In the mask passed here, each set bit tells the constructor to use that property's
            // default, which replaces the null passed in its slot. The trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                locations,
                locationGroups,
                trafficInfos,
                trafficInfoCategories,
                trafficInfoCategoryGroups,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationDetailResponse?) {
        if (value_ == null) {
            // A null value is rejected here; callers that need null support must wrap this adapter
            // in nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }
        writer.beginObject()
        writer.name("locations")
        // All five names are always written, in constructor order; whether a null locations value
        // appears in the output depends on the writer's serializeNulls setting.
        nullableLocationsAdapter.toJson(writer, value_.locations)
        writer.name("locationGroups")
        listOfLocationGroupAdapter.toJson(writer, value_.locationGroups)
        writer.name("trafficInfos")
        listOfTrafficInfoAdapter.toJson(writer, value_.trafficInfos)
        writer.name("trafficInfoCategories")
        listOfTrafficInfoCategoryAdapter.toJson(writer, value_.trafficInfoCategories)
        writer.name("trafficInfoCategoryGroups")
        listOfTrafficInfoCategoryGroupAdapter.toJson(writer, value_.trafficInfoCategoryGroups)
        writer.endObject()
    }
}
