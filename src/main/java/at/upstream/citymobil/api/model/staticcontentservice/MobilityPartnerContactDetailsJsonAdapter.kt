/*
 * Converts MobilityPartnerContactDetails to and from JSON with three optional string keys.
 * fromJson records which keys appeared in a bit mask that starts with all bits set, clearing bit
 * 0, 1 or 2 for websiteUrl, phone or email. If all three keys appeared, it calls the constructor
 * directly. Otherwise it calls the Kotlin synthetic defaults constructor, looked up by reflection
 * and cached in constructorRef, so that absent keys take the class's declared defaults. toJson
 * writes all three keys.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobilityPartnerContactDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerContactDetails>() {

    /**
     * Indices 0 to 2 here match the bit positions that fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "websiteUrl",
        "phone",
        "email"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "websiteUrl")

    @Volatile
    private var constructorRef: Constructor<MobilityPartnerContactDetails>? = null

    override fun fromJson(reader: JsonReader): MobilityPartnerContactDetails {

        reader.beginObject()
        // -1 has every bit set, so every parameter starts out marked "use default".
        var mask0 = -1
        var websiteUrl: String? = null
        var phone: String? = null
        var email: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    websiteUrl = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so null is passed as given rather
                    // than the default. Every default here is null, so the result is the same
                    // either way.
                    mask0 = (mask0 and 0xFFFFFFFE.toInt())
                }
                1 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFD.toInt())
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFB.toInt())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with its three low bits cleared, which means all three keys were seen.
        // For example, if only "phone" is present the mask is 0xFFFFFFFD, with bits 0 and 2 still
        // set, so websiteUrl and email take their defaults.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MobilityPartnerContactDetails(
                websiteUrl = websiteUrl,
                phone = phone,
                email = email
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<MobilityPartnerContactDetails> = this.constructorRef
                ?: MobilityPartnerContactDetails::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments are the three values, then the mask, then a marker argument passed as
            // null. For each bit still set, Kotlin ignores the passed value and uses the default.
            val localResult = localConstructor.newInstance(
                websiteUrl,
                phone,
                email,
                mask0,
                null
            )
            localResult
        }
    }

    override fun toJson(writer: JsonWriter, value_: MobilityPartnerContactDetails?) {
        // A null value is refused. Nullable output needs the nullSafe wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("websiteUrl")
        nullableStringAdapter.toJson(writer, value_.websiteUrl)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 is the exact result length: 21 + 29 + 1 characters.
        return StringBuilder(51).apply {
            append("GeneratedJsonAdapter(")
            append("MobilityPartnerContactDetails")
            append(')')
        }.toString()
    }
}
