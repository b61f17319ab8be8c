package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AUTO GENERATED FILE. DO NOT EDIT.
 */
class EducationalInstitutionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EducationalInstitutionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val nullableListOfEducationalInstitutionAdapter: JsonAdapter<List<EducationalInstitution>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EducationalInstitution::class.java),
            emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<EducationalInstitutionResponse>? = null

    override fun fromJson(reader: JsonReader): EducationalInstitutionResponse {
        var items: List<EducationalInstitution>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = nullableListOfEducationalInstitutionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EducationalInstitutionResponse(
                items = items
            )
        } else {
            val localConstructor: Constructor<EducationalInstitutionResponse> = this.constructorRef ?:
                    EducationalInstitutionResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EducationalInstitutionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        nullableListOfEducationalInstitutionAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(
            52
    ) {
            append("GeneratedJsonAdapter(").append("EducationalInstitutionResponse").append(')')
    }
}
