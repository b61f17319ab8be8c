/*
 * Converts UpdateTenantUserRequest to and from JSON while tracking which defaulted fields the
 * input contained. fromJson records each key it sees by clearing a bit in mask0. If both defaulted
 * fields appeared, it calls the primary constructor. Otherwise it calls Kotlin's defaults
 * constructor through reflection, passing the mask so unseen fields take their declared defaults.
 * toJson always writes all three names in a fixed order.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTenantUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTenantUserRequest>() {
    private val options = JsonReader.Options.of("id", "notificationMSISDN", "allowDataCollection")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "notificationMSISDN")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowDataCollection")
    /**
     * Caches the reflective constructor lookup. Volatile makes a stored value visible to other
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateTenantUserRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UpdateTenantUserRequest" + ')'
    }

    override fun fromJson(reader: JsonReader): UpdateTenantUserRequest {
        var id: Long? = null
        var notificationMSISDN: String? = null
        var allowDataCollection: Boolean? = null
        reader.beginObject()
        // All bits set means every defaulted parameter still takes its default. Bit 1 stands for
        // notificationMSISDN and bit 2 for allowDataCollection, matching their constructor
        // positions.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id has no default, so reading it leaves the mask unchanged. When absent or null,
                // it stays null.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> {
                    notificationMSISDN = nullableStringAdapter.fromJson(reader)
                    // This clears bit 1 even when the value is JSON null, so an explicit null is
                    // passed on instead of the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    allowDataCollection = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // With both keys read, mask0 is -1 with bits 1 and 2 cleared, which is 0xfffffff9 or -7,
        // so the plain constructor is used. If only notificationMSISDN appeared, mask0 is -3 with
        // bit 2 still set, and the branch below lets allowDataCollection take its default.
        if (mask0 == -1 * 7) {
            return UpdateTenantUserRequest(id, notificationMSISDN, allowDataCollection)
        } else {
            // The signature lists the three parameter types, then the Int mask, then the marker
            // type. The null argument below fills the marker slot.
            val localConstructor = this.constructorRef ?: UpdateTenantUserRequest::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(id, notificationMSISDN, allowDataCollection, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateTenantUserRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("notificationMSISDN")
        nullableStringAdapter.toJson(writer, value_.notificationMSISDN)
        writer.name("allowDataCollection")
        nullableBooleanAdapter.toJson(writer, value_.allowDataCollection)
        writer.endObject()
    }
}
