/*
 * Reads and writes GenericForm as a JSON object with the keys formFields, title and submitText,
 * handing each value to a Moshi adapter for its type. fromJson collects the values into locals and
 * records in a bit mask which optional keys appeared. It then builds the object with the plain
 * constructor, or, when an optional key was absent, with a defaults constructor that is looked up
 * by reflection and cached across calls.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericFormJsonAdapter(moshi: Moshi) : JsonAdapter<GenericForm>() {
    /**
     * The order here matters: selectName returns the index of the matched name, and the when
     * branches in fromJson rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("formFields", "title", "submitText")

    private val listOfFormFieldAdapter: JsonAdapter<List<FormField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FormField::class.java), emptySet(), "formFields")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<GenericForm>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GenericForm)"

    override fun fromJson(reader: JsonReader): GenericForm {
        reader.beginObject()
        // All bits start set. Reading title clears bit 1 (value 2) and reading submitText clears
        // bit 2 (value 4), so any bit still set marks a parameter that takes GenericForm's
        // default.
        var mask = -1
        var formFields: List<FormField>? = null
        var title: String? = null
        var submitText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // formFields is required: an explicit JSON null throws here, and an absent key
                // throws after the loop.
                0 -> formFields = listOfFormFieldAdapter.fromJson(reader)?:throw Util.unexpectedNull("formFields", "formFields", reader)
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    submitText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> reader.skipName().also {
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reading both optional keys gives -1 with 2 and 4 cleared, which is 0xfffffff9. With only
        // title present the mask is 0xfffffffd, so bit 2 stays set and the branch below lets
        // submitText take its default. An explicit null title still counts as present.
        if (mask == 0xfffffff9.toInt()) {
            return GenericForm(
                formFields?:throw Util.missingProperty("formFields", "formFields", reader),
                title,
                submitText
            )
        } else {
            val constructor = constructorRef ?: GenericForm::class.java.getDeclaredConstructor(List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = constructor
            return constructor.newInstance(formFields?:throw Util.missingProperty("formFields", "formFields", reader), title, submitText, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GenericForm?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("formFields")
        listOfFormFieldAdapter.toJson(writer, value_.formFields)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("submitText")
        nullableStringAdapter.toJson(writer, value_.submitText)
        writer.endObject()
    }
}
