/*
 * Converts Tenant objects to and from seven-key JSON objects for Moshi. fromJson accepts the keys
 * in any order. It matches each name against a shared table, reads the value through one of three
 * adapters built in the constructor, and records in a bit mask which keys appeared. When all seven
 * keys appeared it calls the Tenant constructor directly. Otherwise it passes the values and the
 * mask to Kotlin's default-argument constructor, which it finds by reflection once and caches.
 * toJson writes the same seven keys in a fixed order through the same adapters.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TenantJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tenant>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches and
     * the mask bit positions in fromJson both depend on it, so reordering the list means changing
     * both.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
            "id",
            "name",
            "description",
            "validFrom",
            "msisdnRequired",
            "emailRequired",
            "status")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "msisdnRequired")

    @Volatile
  private var constructorRef: Constructor<Tenant>? = null

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Tenant").append(')') }

    override fun fromJson(reader: JsonReader): Tenant {
        // These starting values reach the constructor only when the matching key is absent, and
        // then the still-set mask bit makes it use the declared default instead.
        var id: Long? = 0
        var name: String? = null
        var description: String? = null
        var validFrom: String? = null
        var msisdnRequired: Boolean? = false
        var emailRequired: Boolean? = false
        var status: String? = null
        // All bits start set, and reading the key at index n clears bit n. A key that appears
        // twice clears the same bit again, and its later value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for this non-null property throws here rather than
                    // storing null; only a missing key falls back to the default.
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    msisdnRequired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("msisdnRequired", "msisdnRequired", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    emailRequired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("emailRequired", "emailRequired", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also skips nested objects or arrays, so the reader stays on the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 6 of -1 leaves -128, so equality means all seven keys appeared. For
        // example, if only id and name are present, the mask is -4, so the else branch runs with
        // bits 2 to 6 marking defaults.
        return if (mask0 == -128) {
            // Every property was present in the JSON
            Tenant(
                        id = id!!,
                        name = name,
                        description = description,
                        validFrom = validFrom,
                        msisdnRequired = msisdnRequired!!,
                        emailRequired = emailRequired!!,
                        status = status)
        } else {
            val localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                // The seven property types come in declaration order, followed by the Int mask and
                // the marker type, which is how Kotlin lays out a default-argument constructor;
                // any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
                val constructorParameters = arrayOf<Class<*>>(
                                Long::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                Boolean::class.java,
                                Boolean::class.java,
                                String::class.java,
                                Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                this.constructorRef = Tenant::class.java.getDeclaredConstructor(
                        *constructorParameters)
                @Suppress("UNCHECKED_CAST") this.constructorRef!!
            } else {
                localConstructorRef
            }.newInstance(
                        id,
                        name,
                        description,
                        validFrom,
                        msisdnRequired,
                        emailRequired,
                        status,
                        mask0,
                        null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Tenant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is always written, in the same order as options; whether null string values
        // appear in the output depends on the writer's serializeNulls setting.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("validFrom")
        nullableStringAdapter.toJson(writer, value_.validFrom)
        writer.name("msisdnRequired")
        booleanAdapter.toJson(writer, value_.msisdnRequired)
        writer.name("emailRequired")
        booleanAdapter.toJson(writer, value_.emailRequired)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
            writer.endObject()
    }
}
