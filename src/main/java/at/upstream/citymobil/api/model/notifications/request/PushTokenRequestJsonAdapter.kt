/*
 * Reads and writes PushTokenRequest JSON, tracking which optional fields appeared so that omitted
 * ones keep their Kotlin defaults. fromJson collects values while clearing bits in a mask, then
 * calls either the primary constructor or a cached default-argument constructor found by
 * reflection. toJson emits the three fields in declaration order.
 */
package at.upstream.citymobil.api.model.notifications.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PushTokenRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushTokenRequest>() {

    @Volatile
    private var constructorRef: Constructor<PushTokenRequest>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "operatingSystem",
            "tenantUserId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pushToken")

    /**
     * Shared by both optional fields; unlike stringAdapter, its null result is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "operatingSystem")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PushTokenRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): PushTokenRequest {
        // All bits start set; 0x2 is cleared when operatingSystem appears and 0x4 when
        // tenantUserId appears, even if the value is JSON null.
        var localMaskBits: Int = -1
        var pushToken: String? = null
        var operatingSystem: String? = null
        var tenantUserId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null pushToken fails here; an absent one fails only after the
                    // object closes.
                    pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken", "pushToken", reader)
                }
                1 -> {
                    operatingSystem = nullableStringAdapter.fromJson(reader)
                    localMaskBits = localMaskBits and 0x2.inv()
                }
                2 -> {
                    tenantUserId = nullableStringAdapter.fromJson(reader)
                    localMaskBits = localMaskBits and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both optional keys present, -1 and ~0x2 and ~0x4 gives 0xfffffff9, so no defaults
        // are needed and the plain constructor is called.
        return if (localMaskBits == 0xfffffff9.toInt()) {
            PushTokenRequest(
                pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
                operatingSystem = operatingSystem,
                tenantUserId = tenantUserId,
            )
        } else {
            // Defaults are applied through the synthetic constructor, which is looked up once and cached.
            val localConstructor: Constructor<PushTokenRequest> = this.constructorRef
                ?: PushTokenRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Bits still set in the mask tell the default-argument constructor which parameters
            // take their defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
                operatingSystem,
                tenantUserId,
                localMaskBits,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushToken")
        stringAdapter.toJson(writer, value_.pushToken)
        writer.name("operatingSystem")
        nullableStringAdapter.toJson(writer, value_.operatingSystem)
        writer.name("tenantUserId")
        nullableStringAdapter.toJson(writer, value_.tenantUserId)
        writer.endObject()
    }
}
