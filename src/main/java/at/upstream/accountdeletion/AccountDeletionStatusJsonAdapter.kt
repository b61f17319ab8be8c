/*
 * Converts AccountDeletionStatus to and from a JSON object with one status field. The enum value
 * is handed to Moshi's adapter for Status.
 */
package at.upstream.accountdeletion

import at.upstream.accountdeletion.AccountDeletionStatus.Status
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountDeletionStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountDeletionStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val statusAdapter: JsonAdapter<Status> = moshi.adapter(
        Status::class.java,
        emptySet(), "status")

    override fun toString(): String = "GeneratedJsonAdapter(${"AccountDeletionStatus"})"

    override fun fromJson(reader: JsonReader): AccountDeletionStatus {
        var nonnullStatus: Status? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "status", its index in options, and -1 for any other name.
            // Other names are skipped with their values, so unknown fields are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null throws. A repeated status key overwrites the earlier
                // value.
                0 -> nonnullStatus = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If status never appeared, for example in {}, missingProperty is thrown instead of
        // building an object.
        return AccountDeletionStatus(nonnullStatus ?: throw Util.missingProperty("status",
            "status", reader))
    }

    override fun toJson(writer: JsonWriter, value: AccountDeletionStatus?) {
        // A null value cannot be written directly. Callers must wrap the adapter in nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
