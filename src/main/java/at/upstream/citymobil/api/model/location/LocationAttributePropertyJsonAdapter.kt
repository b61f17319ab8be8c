/*
 * Reads and writes LocationAttributeProperty as a JSON object of six nullable strings, all handled
 * by one shared string adapter. fromJson records which keys it saw in a bitmask. When all six
 * appeared it calls the primary constructor; otherwise it uses a reflective constructor that fills
 * the unseen parameters from their Kotlin defaults. That constructor is looked up once and cached
 * in constructorRef.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationAttributePropertyJsonAdapter(moshi: Moshi) :
        JsonAdapter<LocationAttributeProperty>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "name",
            "value", "type", "category")

    /**
     * One adapter serves all six properties because they share the type String?, and its result
     * may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<LocationAttributeProperty>? = null

    /**
     * 47 is the exact length of GeneratedJsonAdapter(LocationAttributeProperty).
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("LocationAttributeProperty").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationAttributeProperty {
        reader.beginObject()
        // Every bit starts set. Reading a key clears bit i for option index i, even when the JSON
        // value is null, so a set bit means the key was absent.
        var mask0 = -1
        var title: String? = null
        var description: String? = null
        var name: String? = null
        var value: String? = null
        var type: String? = null
        var category: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, meaning all six keys were read and no
        // default is needed.
        if (mask0 == 0xffffffc0.toInt()) {
            return LocationAttributeProperty(
                    title = title,
                    description = description,
                    name = name,
                    value = value,
                    type = type,
                    category = category
            )
        }
        // Otherwise set bits mark parameters for the synthetic default-arguments constructor to
        // default. For example, JSON holding only title gives mask0 0xfffffffe, so description
        // through category take their null defaults.
        val localConstructor: Constructor<LocationAttributeProperty>? = constructorRef
        // The lookup matches six String parameters, the Int mask and the marker type; the trailing
        // null passed to newInstance fills that marker slot.
        return (localConstructor ?: LocationAttributeProperty::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }).newInstance(title, description, name, value, type, category, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LocationAttributeProperty?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether the null appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.endObject()
    }
}
