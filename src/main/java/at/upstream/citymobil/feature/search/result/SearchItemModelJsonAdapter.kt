/*
 * Converts SearchItemModel to and from JSON with Moshi, delegating each of the six properties to
 * its own child adapter. fromJson matches names against a fixed options list and records in a
 * bitmask which defaulted properties arrived. It then builds the object directly when all of them
 * arrived, or through the Kotlin defaults constructor otherwise.
 */
package at.upstream.citymobil.feature.search.result

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItemModel>() {

    /**
     * Option indexes 0 to 5 follow this order and are the cases matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name",
        "source",
        "location",
        "iconId",
        "lines")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")
    private val sourceAdapter: JsonAdapter<SearchResultType> = moshi.adapter(SearchResultType::class.java, kotlin.collections.emptySet(), "source")
    private val locationAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java, kotlin.collections.emptySet(), "location")
    private val iconIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "iconId")
    private val linesAdapter: JsonAdapter<List<Line>> = moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), kotlin.collections.emptySet(),
        "lines")

    @Volatile
    private var constructorRef: Constructor<SearchItemModel>? = null

    override fun fromJson(reader: JsonReader): SearchItemModel {
        var id: kotlin.String? = null
        var name: kotlin.String? = null
        var source: SearchResultType? = null
        var location: Feature? = null
        var iconId: kotlin.Int? = null
        var lines: List<Line>? = null
        // A set bit marks a parameter still to be defaulted; bits 3, 4 and 5 stand for location,
        // iconId and lines, the properties with defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // id and source must be non-null when present. name may be null and has no
                // default, so it needs no mask bit.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader)
                2 -> source = sourceAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("source", "source", reader)
                3 -> {
                    location = locationAdapter.fromJson(reader)
                    // Clearing bit 3 records that location was present, even as JSON null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    iconId = iconIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // lines may be absent but not null.
                    lines = linesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lines", "lines", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc7 is -1 with only bits 3 to 5 cleared, meaning all three defaulted properties
        // were read, so lines is known to be non-null here.
        return if (mask0 == 0xffffffc7.toInt()) {
            SearchItemModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                source = source ?: throw Util.missingProperty("source", "source", reader),
                location = location,
                iconId = iconId,
                lines = lines as List<Line>
            )
        } else {
            // Otherwise the Kotlin constructor that takes the mask and a marker is used, and set
            // bits make it apply defaults. For example, JSON with only id, source and location
            // gives a mask of 0xfffffff7, so iconId becomes null and lines an empty list.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SearchItemModel> = constructorRef ?:
            SearchItemModel::class.java.getDeclaredConstructor(kotlin.String::class.java,
                kotlin.String::class.java,
                SearchResultType::class.java,
                Feature::class.java,
                Int::class.javaObjectType,
                List::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                source ?: throw Util.missingProperty("source", "source", reader),
                location,
                iconId,
                lines,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchItemModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written every time, in the same order as the options list.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("source")
        sourceAdapter.toJson(writer, value.source)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.name("iconId")
        iconIdAdapter.toJson(writer, value.iconId)
        writer.name("lines")
        linesAdapter.toJson(writer, value.lines)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SearchItemModel").append(')')
    }
}
