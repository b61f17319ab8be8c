package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AUTO GENERATED FILE. DO NOT EDIT.
 */
class EnrollmentErrorFieldJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EnrollmentErrorField>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "error")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableEnrollmentErrorAdapter: JsonAdapter<EnrollmentError?> =
            moshi.adapter(EnrollmentError::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<EnrollmentErrorField>? = null

    override fun fromJson(reader: JsonReader): EnrollmentErrorField {
        var name: String? = null
        var error: EnrollmentError? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    error = nullableEnrollmentErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EnrollmentErrorField(
                name = name as String,
                error = error
            )
        } else {
            val localConstructor: Constructor<EnrollmentErrorField> = this.constructorRef ?:
                    EnrollmentErrorField::class.java.getDeclaredConstructor(String::class.java,
                    EnrollmentError::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                name,
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EnrollmentErrorField?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("error")
        nullableEnrollmentErrorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(
            42
    ) {
            append("GeneratedJsonAdapter(").append("EnrollmentErrorField").append(')')
    }
}
