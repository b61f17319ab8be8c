/*
 * Maps a JSON object to LocationAttributes and back, with one list adapter shared by properties
 * and metaDescription and another for services. fromJson tracks seen keys in a bitmask and uses
 * the primary constructor only when all three appeared. Otherwise it calls a cached reflective
 * constructor that applies Kotlin defaults for the missing ones. toJson writes all three keys in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<LocationAttributes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("properties",
            "metaDescription", "services")

    /**
     * Built once for List<LocationAttributeProperty>, it leaves each element to whatever adapter
     * Moshi resolves for that type.
     */
    private val nullableListOfLocationAttributePropertyAdapter:
            JsonAdapter<List<LocationAttributeProperty>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            LocationAttributeProperty::class.java), emptySet(), "properties")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "services")

    /**
     * Cached on the first call that needs defaults and reused after that; volatile makes the
     * stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<LocationAttributes>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("LocationAttributes").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationAttributes {
        reader.beginObject()
        // Bits 0 to 2 track properties, metaDescription and services; a bit stays set only if its
        // key never appeared.
        var mask0 = -1
        var properties: List<LocationAttributeProperty>? = null
        var metaDescription: List<LocationAttributeProperty>? = null
        var services: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    properties = nullableListOfLocationAttributePropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    metaDescription = nullableListOfLocationAttributePropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    services = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three bits were cleared. For example, JSON with only services
        // yields 0xfffffffb, which skips this branch and defaults the other two.
        if (mask0 == 0xfffffff8.toInt()) {
            return LocationAttributes(
                    properties = properties,
                    metaDescription = metaDescription,
                    services = services
            )
        }
        val localConstructor: Constructor<LocationAttributes>? = constructorRef
        // Erased List types, the Int mask and the marker class select the synthetic defaults
        // constructor; newInstance passes null for the marker.
        return (localConstructor ?: LocationAttributes::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }).newInstance(properties, metaDescription, services, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: LocationAttributes?) {
        // Throws for a null value, so callers who want JSON null must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        nullableListOfLocationAttributePropertyAdapter.toJson(writer, value_.properties)
        writer.name("metaDescription")
        nullableListOfLocationAttributePropertyAdapter.toJson(writer, value_.metaDescription)
        writer.name("services")
        nullableListOfStringAdapter.toJson(writer, value_.services)
        writer.endObject()
    }
}
