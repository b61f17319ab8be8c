/*
 * Reads and writes AllFormsResponse JSON by hand through Moshi. fromJson matches each name against
 * options by index, reads the value with a type adapter and rejects explicit nulls. It tracks
 * whether version was present in a bitmask. If so, it calls the normal constructor; otherwise it
 * calls the defaults-aware constructor, looked up once by reflection and cached. toJson writes all
 * four fields in a fixed order.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AllFormsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllFormsResponse>() {
    /**
     * The index of each name here is the case number used in fromJson's when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "version", "forms",
        "form_version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "status")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "version")

    private val listOfLayoutDefFormAdapter: JsonAdapter<List<LayoutDefForm>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefForm::class.java),
        emptySet(), "forms")

    /**
     * Cached after the first reflective lookup; two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AllFormsResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AllFormsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AllFormsResponse {
        var status: String? = null
        var version: Int? = 0
        var forms: List<LayoutDefForm>? = null
        var formVersion: Int? = null
        // All bits start set, which means "use the default"; bit 1 stands for version.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("status", "status", reader)
                1 -> {
                    version = intAdapter.fromJson(reader) ?:
                            throw unexpectedNull("version", "version", reader)
                    // Clears bit 1, so a present version turns -1 into -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> forms = listOfLayoutDefFormAdapter.fromJson(reader) ?:
                        throw unexpectedNull("forms", "forms", reader)
                3 -> formVersion = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("form_version", "form_version", reader)
            }
        }
        reader.endObject()
        // -3 means version was supplied, so the plain constructor can be used and no parameter
        // needs its default.
        if (mask0 == -3) {
            return AllFormsResponse(
                status = status ?: throw missingProperty("status", "status", reader),
                version = version as Int,
                forms = forms ?: throw missingProperty("forms", "forms", reader),
                form_version = formVersion ?: throw missingProperty("form_version", "form_version",
                    reader)
            )
        }
        // This constructor takes the four values, the mask and a marker; a set bit makes version
        // take its -1 default, and the placeholder 0 passed for it is ignored.
        val localConstructor: Constructor<AllFormsResponse> = this.constructorRef ?:
                AllFormsResponse::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        return localConstructor.newInstance(
            status ?: throw missingProperty("status", "status", reader),
            version,
            forms ?: throw missingProperty("forms", "forms", reader),
            formVersion ?: throw missingProperty("form_version", "form_version", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AllFormsResponse?) {
        // Null is only accepted through a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("forms")
        listOfLayoutDefFormAdapter.toJson(writer, value.forms)
        writer.name("form_version")
        intAdapter.toJson(writer, value.form_version)
        writer.endObject()
    }
}
