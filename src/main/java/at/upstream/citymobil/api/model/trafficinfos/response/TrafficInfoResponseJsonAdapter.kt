/*
 * Converts TrafficInfoResponse to and from JSON with Moshi. fromJson decodes each of the three
 * list names with a list adapter and clears one mask bit per list it finds. A complete object goes
 * to the plain constructor. A partial one goes to the cached synthetic defaults constructor, which
 * fills the missing lists with empty ones. toJson writes the three lists in order.
 */
package at.upstream.citymobil.api.model.trafficinfos.response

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

class TrafficInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfoResponse>() {
    /**
     * Filled on the first partial object and reused afterwards; being volatile makes the stored
     * reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoResponse>? = null

    /**
     * selectName returns indexes in this order: 0 trafficInfos, 1 trafficInfoCategories, 2
     * trafficInfoCategoryGroups.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trafficInfos",
        "trafficInfoCategories", "trafficInfoCategoryGroups")

    /**
     * The element adapters come from the same Moshi instance, so how each TrafficInfo or category
     * element is read is up to its own adapter.
     */
    private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfo::class.java),
            emptySet(), "trafficInfos")

    private val listOfTrafficInfoCategoryAdapter: JsonAdapter<List<TrafficInfoCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfoCategory::class.java),
            emptySet(), "trafficInfoCategories")

    private val listOfTrafficInfoCategoryGroupAdapter: JsonAdapter<List<TrafficInfoCategoryGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfoCategoryGroup::class.java),
            emptySet(), "trafficInfoCategoryGroups")

    override fun fromJson(reader: JsonReader): TrafficInfoResponse {
        var trafficInfos: List<TrafficInfo>? = null
        var trafficInfoCategories: List<TrafficInfoCategory>? = null
        var trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup>? = null
        // -1 has every bit set; bits 0, 1 and 2 are cleared as trafficInfos, trafficInfoCategories
        // and trafficInfoCategoryGroups are read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested arrays and objects included, so
                    // unknown fields leave the loop in step.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws rather than becoming the empty-list default; only a
                    // missing name gets the default.
                    trafficInfos = listOfTrafficInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trafficInfos", "trafficInfos", reader)
                    mask0 = mask0.and(0xfffffffe.toInt())
                }
                1 -> {
                    trafficInfoCategories = listOfTrafficInfoCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trafficInfoCategories",
                        "trafficInfoCategories", reader)
                    mask0 = mask0.and(0xfffffffd.toInt())
                }
                2 -> {
                    trafficInfoCategoryGroups = listOfTrafficInfoCategoryGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trafficInfoCategoryGroups",
                        "trafficInfoCategoryGroups", reader)
                    mask0 = mask0.and(0xfffffffb.toInt())
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0, 1 and 2 cleared (1+2+4 = 7). This value is reached only
        // when all three lists were read as non-null, so the !! operators cannot fail.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrafficInfoResponse(
                trafficInfos = trafficInfos!!,
                trafficInfoCategories = trafficInfoCategories!!,
                trafficInfoCategoryGroups = trafficInfoCategoryGroups!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TrafficInfoResponse> =
                this.constructorRef ?:
                TrafficInfoResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, JSON holding only trafficInfos leaves mask0 at 0xfffffffe. Bits 1 and 2
            // stay set, so categories and groups become emptyList(). The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(trafficInfos, trafficInfoCategories, trafficInfoCategoryGroups,
                mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trafficInfos")
        listOfTrafficInfoAdapter.toJson(writer, value_.trafficInfos)
        writer.name("trafficInfoCategories")
        listOfTrafficInfoCategoryAdapter.toJson(writer, value_.trafficInfoCategories)
        writer.name("trafficInfoCategoryGroups")
        listOfTrafficInfoCategoryGroupAdapter.toJson(writer, value_.trafficInfoCategoryGroups)
        writer.endObject()
    }

    /**
     * Capacity 41 fits the 21-character prefix, the 19-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TrafficInfoResponse").append(')')
    }
}
