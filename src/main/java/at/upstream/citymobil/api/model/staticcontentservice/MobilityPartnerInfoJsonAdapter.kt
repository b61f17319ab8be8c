/*
 * Converts MobilityPartnerInfo to and from JSON objects, delegating each property to an adapter
 * taken from the Moshi instance at construction. fromJson accepts keys in any order and skips
 * unknown ones. It rejects null or missing values for the five required properties and records in
 * a bit mask which of the two optional properties appeared. When both appeared it calls the
 * primary constructor; otherwise it calls the Kotlin defaults constructor by reflection, passing
 * the mask so absent ones take their declared defaults.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobilityPartnerInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobilityPartnerInfo>() {
    /**
     * The index of each name is the branch number in fromJson. For agbUrl and contactDetails it is
     * also the constructor parameter position, 5 and 6, used as the mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "description",
        "group", "styling", "agbUrl", "contactDetails")

    /**
     * One adapter serves all three required string properties: code, title and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    private val mobilityPartnerGroupAdapter: JsonAdapter<MobilityPartnerGroup> =
        moshi.adapter(MobilityPartnerGroup::class.java, emptySet(), "group")

    private val mobilityPartnerStylingAdapter: JsonAdapter<MobilityPartnerStyling> =
        moshi.adapter(MobilityPartnerStyling::class.java, emptySet(), "styling")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "agbUrl")

    private val nullableMobilityPartnerContactDetailsAdapter:
            JsonAdapter<MobilityPartnerContactDetails?> =
        moshi.adapter(MobilityPartnerContactDetails::class.java, emptySet(), "contactDetails")

    /**
     * Holds the defaults constructor after its first reflective lookup, so later reads that lack
     * an optional key skip getDeclaredConstructor. It is volatile so a value stored by one thread
     * is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<MobilityPartnerInfo>? = null

    /**
     * Capacity 41 is the exact length of the result: 21 characters of prefix, 19 of class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MobilityPartnerInfo").append(')')
    }

    /**
     * If a key appears more than once, each occurrence overwrites the previous value, so the last
     * one wins.
     */
    override fun fromJson(reader: JsonReader): MobilityPartnerInfo {
        var code: String? = null
        var title: String? = null
        var description: String? = null
        var group: MobilityPartnerGroup? = null
        var styling: MobilityPartnerStyling? = null
        var agbUrl: String? = null
        var contactDetails: MobilityPartnerContactDetails? = null
        // Starts with every bit set, meaning every parameter counts as absent; bit n is cleared
        // when parameter n receives a value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options; that key and its value are
            // skipped, so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null fails here with unexpectedNull, while an
                    // absent key fails later with missingProperty.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                }
                2 -> {
                    description = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("description", "description", reader)
                }
                3 -> {
                    group = mobilityPartnerGroupAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("group", "group", reader)
                }
                4 -> {
                    styling = mobilityPartnerStylingAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("styling", "styling", reader)
                }
                5 -> {
                    agbUrl = nullableStringAdapter.fromJson(reader)
                    // Bit 5 (0x20) is cleared even when the value is JSON null, so an explicit
                    // null is passed on as given rather than treated as absent.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    contactDetails = nullableMobilityPartnerContactDetailsAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff9f is -1 with 0x20 and 0x40 cleared, so it means both optional keys were
        // present. For example, JSON with only agbUrl leaves mask 0xffffffdf, which sends control
        // to the reflective branch, where set bit 6 makes contactDetails fall back to its null
        // default.
        return if (mask == 0xffffff9f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MobilityPartnerInfo(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description ?: throw Util.missingProperty("description", "description",
                    reader),
                group = group ?: throw Util.missingProperty("group", "group", reader),
                styling = styling ?: throw Util.missingProperty("styling", "styling", reader),
                agbUrl = agbUrl,
                contactDetails = contactDetails
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor so that defaults
            // apply for any absent parameters
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    MobilityPartnerInfo::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            MobilityPartnerGroup::class.java,
                            MobilityPartnerStyling::class.java,
                            String::class.java,
                            MobilityPartnerContactDetails::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this.constructorRef = it }
            // Prepare constructor arguments, use Util.missingProperty to raise missing parameter exceptions
            val args = arrayOfNulls<Any>(9)
            // Required values are checked before the reflective call, so a missing one throws
            // missingProperty naming that key.
            args[0] = code ?: throw Util.missingProperty("code", "code", reader)
            args[1] = title ?: throw Util.missingProperty("title", "title", reader)
            args[2] = description ?: throw Util.missingProperty("description", "description", reader)
            args[3] = group ?: throw Util.missingProperty("group", "group", reader)
            args[4] = styling ?: throw Util.missingProperty("styling", "styling", reader)
            args[5] = agbUrl
            args[6] = contactDetails
            // The defaults constructor replaces each defaulted parameter whose bit is set with its
            // default value.
            args[7] = mask
            // Slot for the DefaultConstructorMarker parameter, which is always passed as null.
            args[8] = null
            localConstructor.newInstance(*args)
        }
    }

    /**
     * Writes all seven keys in declaration order. Whether a null agbUrl or contactDetails appears
     * as null or is dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: MobilityPartnerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("group")
        mobilityPartnerGroupAdapter.toJson(writer, value_.group)
        writer.name("styling")
        mobilityPartnerStylingAdapter.toJson(writer, value_.styling)
        writer.name("agbUrl")
        nullableStringAdapter.toJson(writer, value_.agbUrl)
        writer.name("contactDetails")
        nullableMobilityPartnerContactDetailsAdapter.toJson(writer, value_.contactDetails)
        writer.endObject()
    }
}
