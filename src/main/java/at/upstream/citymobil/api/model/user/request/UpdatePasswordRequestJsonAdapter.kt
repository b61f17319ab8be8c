/*
 * Converts UpdatePasswordRequest to and from a JSON object keyed id, currentPassword and password.
 * fromJson reads every key into a nullable local, skipping unknown ones, and checks the required
 * fields only after endObject. Then it builds the request. toJson writes all three names in the
 * same order. The id is optional, while both password fields must be present and non-null in the
 * input.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdatePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdatePasswordRequest>() {
    private val options = JsonReader.Options.of("id", "currentPassword", "password")
    /**
     * Uses the boxed Long type, so a JSON null or a missing id becomes a null id rather than an
     * error.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * One string adapter serves both password fields, since neither accepts null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "currentPassword")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "UpdatePasswordRequest" + ')'
    }

    override fun fromJson(reader: JsonReader): UpdatePasswordRequest {
        reader.beginObject()
        var id: Long? = null
        var currentPassword: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their value. A repeated key keeps the last
            // value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null for a required field fails immediately with the field
                    // name.
                    currentPassword = stringAdapter.fromJson(reader)
                    if (currentPassword == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("currentPassword", "currentPassword", reader)
                    }
                }
                2 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("password", "password", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run in this order, so when both passwords are absent the error names
        // currentPassword.
        if (currentPassword == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("currentPassword", "currentPassword", reader)
        }
        if (password == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("password", "password", reader)
        }
        return UpdatePasswordRequest(id, currentPassword, password)
    }

    override fun toJson(writer: JsonWriter, value_: UpdatePasswordRequest?) {
        // A null request is refused, so callers needing JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("currentPassword")
        stringAdapter.toJson(writer, value_.currentPassword)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
