/*
 * Converts EnrollmentErrorResponse to and from a JSON object with "error" and "fields" keys,
 * delegating each value to an adapter taken from the Moshi instance. fromJson reads keys in any
 * order, skips unknown ones, rejects a JSON null for either key and requires "error". Whether
 * "fields" appeared decides between the primary constructor and a reflective one that takes a
 * bitmask of parameters left to their defaults. toJson writes both keys.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EnrollmentErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollmentErrorResponse>() {
    /**
     * The key order fixes the indices that selectName returns: 0 for "error", 1 for "fields", and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "fields")

    private val errorAdapter: JsonAdapter<EnrollmentError> = moshi.adapter(EnrollmentError::class.java, emptySet(), "error")

    private val fieldsAdapter: JsonAdapter<List<EnrollmentErrorField>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EnrollmentErrorField::class.java), emptySet(), "fields")

    /**
     * Holds the reflective constructor, looked up on the first read that lacks "fields" and reused
     * afterwards; volatile so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<EnrollmentErrorResponse>? = null

    override fun fromJson(reader: JsonReader): EnrollmentErrorResponse {
        reader.beginObject()
        // Bit 1 (value 2) stands for fields and is cleared once fields is read, so -1 means fields
        // was absent and -3 means it was present; error is checked directly instead of through a
        // bit.
        var mask0 = -1
        var error: EnrollmentError? = null
        var fields: List<EnrollmentErrorField>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = errorAdapter.fromJson(reader)
                    if (error == null) {
                        throw Util.unexpectedNull("error", "error", reader)
                    }
                }
                1 -> {
                    fields = fieldsAdapter.fromJson(reader)
                    if (fields == null) {
                        throw Util.unexpectedNull("fields", "fields", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"error":{...},"fields":[]} leaves mask0 = -1 and not 2 = -3, so the plain
        // constructor runs; the cast holds because the bit is cleared only after a non-null fields
        // value.
        if (mask0 == -3) {
            if (error == null) {
                throw Util.missingProperty("error", "error", reader)
            }
            return EnrollmentErrorResponse(error, fields as List<EnrollmentErrorField>)
        } else {
            val constructorRef = this.constructorRef ?:
                    EnrollmentErrorResponse::class.java.getDeclaredConstructor(EnrollmentError::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            if (error == null) {
                throw Util.missingProperty("error", "error", reader)
            }
            // Bit 1 is still set here, telling the constructor to supply its own value for fields;
            // the trailing null fills the marker parameter.
            return constructorRef.newInstance(error, fields, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, response: EnrollmentErrorResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, response.error)
        writer.name("fields")
        fieldsAdapter.toJson(writer, response.fields)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length of the result: 21 + 23 + 1 characters.
        return StringBuilder(45)
                .append("GeneratedJsonAdapter(").append("EnrollmentErrorResponse").append(')')
                .toString()
    }
}
