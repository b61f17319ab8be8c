/*
 * Converts CustomerStatus to and from JSON objects with Moshi, handing each field to an adapter
 * fetched from the Moshi instance at construction. fromJson accepts keys in any order, skips
 * unknown ones and records in a bit mask which of the three fields appeared. If all three appeared
 * it calls the constructor directly; otherwise it calls the class's defaulting constructor by
 * reflection, cached in constructorRef. toJson writes the fields in a fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomerStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerStatus>() {

    /**
     * selectName returns the index in this list, so the when branches 0, 1 and 2 must keep this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "validFrom",
        "abstractUserState")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "validFrom")

    private val nullableAbstractUserStateAdapter: JsonAdapter<AbstractUserState?> =
        moshi.adapter<AbstractUserState?>(AbstractUserState::class.java, emptySet(), "abstractUserState")

    /**
     * Looked up on the first decode that lacks a field, then reused; two threads may each do the
     * lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<CustomerStatus>? = null

    override fun fromJson(reader: JsonReader): CustomerStatus {
        var id: Long = 0
        var validFrom: String? = null
        var abstractUserState: AbstractUserState? = null
        // Bits still set mark fields absent from the JSON, which then take their defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its value, so extra keys never fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id throws, because the field is a non-null Long; a
                    // missing id keeps its default instead.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    abstractUserState = nullableAbstractUserStateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, so this path runs only when every field was
        // present.
        if (mask0 == -8) {
            return CustomerStatus(
                id = id,
                validFrom = validFrom,
                abstractUserState = abstractUserState
            )
        }
        // For {"id":5}, mask0 is -2, so this constructor fills validFrom and abstractUserState
        // with their defaults; the trailing Int takes the mask and the marker takes null.
        val localConstructor: Constructor<CustomerStatus> = this.constructorRef
            ?: CustomerStatus::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, AbstractUserState::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(id, validFrom, abstractUserState, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CustomerStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("validFrom")
        nullableStringAdapter.toJson(writer, value.validFrom)
        writer.name("abstractUserState")
        nullableAbstractUserStateAdapter.toJson(writer, value.abstractUserState)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the built text.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CustomerStatus").append(')')
    }
}
