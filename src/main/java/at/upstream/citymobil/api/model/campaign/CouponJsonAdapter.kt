/*
 * Reads and writes Coupon as a JSON object with the keys label, targetUrl, type and code. fromJson
 * collects each field into a local and uses a bit mask to record whether code appeared. It then
 * picks a construction path: the plain constructor when code was present, or a reflectively found
 * default-argument constructor when it was missing, so that Coupon's own default applies. The
 * three required fields throw when null or absent, while code may be null. toJson writes all four
 * keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Coupon>() {
    /**
     * The indices 0 to 3 returned by selectName follow this order and match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "targetUrl", "type",
            "code")

    /**
     * Shared by label and targetUrl; unlike nullableStringAdapter, it rejects JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    private val codeTypeAdapter: JsonAdapter<CodeType> = moshi.adapter(CodeType::class.java,
            emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<Coupon>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Coupon").append(')')
    }

    override fun fromJson(reader: JsonReader): Coupon {
        var label: String? = null
        var targetUrl: String? = null
        var type: CodeType? = null
        reader.beginObject()
        var code: String? = null
        // Each set bit marks a constructor parameter whose default should be used. All bits start
        // set, and only bit 3 (the fourth parameter, code) is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                1 -> targetUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetUrl", "targetUrl",
                        reader)
                2 -> type = codeTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> {
                    // An explicit JSON null is accepted and still counts as provided, so the bit
                    // is cleared.
                    code = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // -9 means only the "code" bit was cleared, i.e. every optional value was read explicitly
        return if (mask0 == -9) {
            Coupon(
                label = label ?: throw Util.missingProperty("label", "label", reader),
                targetUrl = targetUrl ?: throw Util.missingProperty("targetUrl", "targetUrl", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                code = code
            )
        } else {
            // Example: {"label":"a","targetUrl":"b","type":"Website"} leaves mask0 at -1, so bit 3
            // is still set and this path runs; passing mask0 lets Coupon apply its default for
            // code. The parameter list is the four properties followed by the int mask and the
            // marker type.
            val localConstructor: Constructor<Coupon> = this.constructorRef ?:
                    Coupon::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    CodeType::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The required fields are checked before the call, and the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                label ?: throw Util.missingProperty("label", "label", reader),
                targetUrl ?: throw Util.missingProperty("targetUrl", "targetUrl", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                code,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Coupon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("targetUrl")
        stringAdapter.toJson(writer, value_.targetUrl)
        writer.name("type")
        codeTypeAdapter.toJson(writer, value_.type)
        // code is always written through the nullable adapter, so a null code reaches the writer
        // as a null value.
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
