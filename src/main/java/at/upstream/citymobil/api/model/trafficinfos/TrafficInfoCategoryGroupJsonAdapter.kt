/*
 * Converts TrafficInfoCategoryGroup to and from JSON with Moshi, passing id to a Long adapter and
 * name to a nullable String adapter. fromJson marks each key it reads in a bitmask, then either
 * calls the constructor directly or, if a key was missing, calls a reflected default-argument
 * constructor cached in constructorRef. toJson always writes both keys.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class TrafficInfoCategoryGroupJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrafficInfoCategoryGroup>() {

    /**
     * selectName returns positions in this list, 0 for id and 1 for name, which the when branches
     * in fromJson follow.
     */
    private val options = JsonReader.Options.of("id", "name")!!
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java,
        emptySet(), "id"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * Looked up on the first object that lacks a key and then reused; volatile so a reference
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoCategoryGroup>? = null

    override fun toString(): String {
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("TrafficInfoCategoryGroup").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): TrafficInfoCategoryGroup? {
        var constructorRef = this.constructorRef
        var id: Long? = 0L

        var name: String? = null
        // All bits start set, and each key read clears its own bit, so a bit still set after the
        // loop means that key was absent.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for id fails, while an absent id falls back to its
                    // default of 0.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // -4 means bits 1 and 2 are both cleared. For example, JSON with only id leaves mask at
        // -2, so the reflected path gets that mask and Kotlin fills name with null.
        return if (mask == 0xFFFFFFFC.toInt()) {
            TrafficInfoCategoryGroup(
                id = id!!,
                name = name
            )
        } else {
            if (constructorRef == null) {
                constructorRef = TrafficInfoCategoryGroup::class.java.getDeclaredConstructor(
                    Long::class.java,
                    String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            constructorRef.newInstance(
                id, name, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TrafficInfoCategoryGroup?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("id")
        longAdapter.toJson(writer, value!!.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.endObject()
    }
}
