/*
 * Converts TenantTerms objects to and from four-key JSON objects for Moshi. fromJson matches keys
 * against a name table, reads each value through a nullable Long, String or Date adapter, and
 * clears one mask bit for each key it sees. If all four keys appeared it calls the TenantTerms
 * constructor directly. Otherwise it passes the values and the mask to Kotlin's default-argument
 * constructor, which it locates by reflection the first time it is needed and then caches. toJson
 * writes all four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TenantTermsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TenantTerms>() {
    /**
     * The indices 0 to 3 that selectName returns follow this order and match the when branches and
     * mask bits in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
            "id",
            "termsVersion",
            "termsUrl",
            "validFrom")

    /**
     * javaObjectType asks for the boxed Long, so a JSON null is read as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "termsVersion")

    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter<Date?>(Date::class.java, emptySet(), "validFrom")

    @Volatile
    private var constructorRef: Constructor<TenantTerms>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("TenantTerms").append(')') }

    override fun fromJson(reader: JsonReader): TenantTerms {
        var id: Long? = null
        var termsVersion: String? = null
        var termsUrl: String? = null
        var validFrom: Date? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Every property here is nullable, so an explicit JSON null is stored as null
                    // and still counts as present, while a missing key leaves its default.
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    termsVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    termsUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    validFrom = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 of -1 gives -16. For example, if only termsUrl is present, bit 2 is
        // cleared and the mask is -5, so id, termsVersion and validFrom take their declared
        // defaults.
        return if (mask0 == -16) {
            // Every property was present in the JSON
            TenantTerms(
                        id = id,
                        termsVersion = termsVersion,
                        termsUrl = termsUrl,
                        validFrom = validFrom)
        } else {
            val localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                // The boxed Long type matches the nullable id parameter, and the last two entries
                // are the Int mask and the marker type of the default-argument constructor.
                val constructorParameters = arrayOf<Class<*>>(
                                Long::class.javaObjectType,
                                String::class.java,
                                String::class.java,
                                Date::class.java,
                                Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                this.constructorRef = TenantTerms::class.java.getDeclaredConstructor(
                        *constructorParameters)
                @Suppress("UNCHECKED_CAST") this.constructorRef!!
            } else {
                localConstructorRef
            }.newInstance(
                        id,
                        termsVersion,
                        termsUrl,
                        validFrom,
                        mask0,
                        null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TenantTerms?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null values go to the nullable adapters, which write JSON null; the writer's
        // serializeNulls setting decides whether those keys are kept.
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("termsVersion")
        nullableStringAdapter.toJson(writer, value_.termsVersion)
        writer.name("termsUrl")
        nullableStringAdapter.toJson(writer, value_.termsUrl)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value_.validFrom)
            writer.endObject()
    }
}
