/*
 * Converts FavoriteDirectionModel to and from JSON. fromJson matches each key against options by
 * index and records in a bitmask which defaulted fields were present. If all three defaulted
 * fields were present it calls the primary constructor directly. Otherwise it calls the synthetic
 * defaults constructor by reflection, caching it in constructorRef. toJson writes all five fields
 * in the same order.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavoriteDirectionModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteDirectionModel>() {
    private val options: JsonReader.Options
    private val lineAdapter: JsonAdapter<Line>
    private val stringAdapter: JsonAdapter<String>
    private val booleanAdapter: JsonAdapter<Boolean>
    /**
     * uuid gets its own String adapter, requested under the "uuid" name, separate from the one
     * shared by direction and towards.
     */
    private val uuidAdapter: JsonAdapter<String>

    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads racing may
     * both look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<FavoriteDirectionModel>? = null

    init {
        // The position of each name here is the value selectName returns, so the order must match
        // the when branches below.
        options = JsonReader.Options.of("line", "direction", "towards", "active", "uuid")
        lineAdapter = moshi.adapter(Line::class.java, emptySet(), "line")
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "direction")
        booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "active")
        uuidAdapter = moshi.adapter(String::class.java, emptySet(), "uuid")
    }

    override fun toString(): String {
        val builder = StringBuilder(44)
        builder.append("GeneratedJsonAdapter(").append("FavoriteDirectionModel").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): FavoriteDirectionModel? {
        var line: Line? = null
        var direction: String? = null
        var towards: String? = null
        var active: Boolean = false
        reader.beginObject()
        // All bits start set, and reading a defaulted field clears its bit: 4 for towards, 8 for
        // active and 16 for uuid; line and direction have no defaults and keep their bits.
        var mask = -1
        var uuid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // line was null! Throw with a helpful message
                    line = lineAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "line", "line", reader
                    )
                }
                1 -> {
                    // direction is nullable with no default, so a JSON null or an absent key both
                    // leave it null.
                    direction = stringAdapter.fromJson(reader)
                }
                2 -> {
                    // Clearing the bit means an explicit null is kept, rather than being replaced
                    // by the empty-string default.
                    towards = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // active was null! Throw with a helpful message
                    active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "active", "active", reader
                    )
                    mask = mask and 8.inv()
                }
                4 -> {
                    // uuid was null! Throw with a helpful message
                    uuid = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uuid", "uuid", reader
                    )
                    mask = mask and 16.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 4, 8 and 16 cleared is -29, so this path runs only when towards, active and
        // uuid were all present; if uuid alone is missing the mask is -13 and the defaults
        // constructor is used.
        if (mask == -29) {
            // All parameters set
            if (line == null) {
                throw Util.missingProperty("line", "line", reader)
            }
            return FavoriteDirectionModel(
                line,
                direction,
                towards,
                active,
                uuid as String,
            )
        }
        // There are unset parameters. We'll have to resort to the synthetic defaults constructor that
        // will have masked optional values set to their defaults and a mask value that
        // indicates which parameters were set.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter types are the five constructor parameters, followed by the Int mask
            // and the marker class Kotlin appends to its defaults constructor.
            localConstructor = FavoriteDirectionModel::class.java.getDeclaredConstructor(
                *arrayOf<Class<*>?>(
                    Line::class.java,
                    String::class.java,
                    String::class.java,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
            )
            constructorRef = localConstructor
        }
        // line is required, so throw a missing property error
        if (line == null) {
            throw Util.missingProperty("line", "line", reader)
        }
        val localUuid = uuid
        // The constructor applies a default only where the mask bit is still set, so a missing
        // uuid becomes a random UUID even though null is passed here.
        return localConstructor.newInstance(
            line, direction, towards, active, localUuid, mask, null
        ) // DefaultConstructorMarker
    }

    override fun toJson(writer: JsonWriter, model: FavoriteDirectionModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line")
        lineAdapter.toJson(writer, model.line)
        writer.name("direction")
        stringAdapter.toJson(writer, model.direction)
        writer.name("towards")
        stringAdapter.toJson(writer, model.towards)
        writer.name("active")
        booleanAdapter.toJson(writer, model.active)
        writer.name("uuid")
        uuidAdapter.toJson(writer, model.uuid)
        writer.endObject()
    }
}
