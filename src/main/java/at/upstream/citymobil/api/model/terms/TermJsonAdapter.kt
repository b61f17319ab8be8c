/*
 * Converts Term to and from a JSON object with five required keys. fromJson walks the object once.
 * It sends each known key, by its index in options, to the matching delegate adapter and skips
 * unknown keys. Then it checks that every field was seen before building the Term. toJson writes
 * the same five keys in a fixed order. The transient consent fields are never read or written, so
 * parsed terms always carry consent false and consentDate null.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

/**
 * [com.squareup.moshi.JsonAdapter] for [Term].
 */
class TermJsonAdapter(moshi: Moshi) : JsonAdapter<Term>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "label",
            "url",
            "effectiveDate",
            "type")
    /**
     * One String adapter serves id, label and url alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    /**
     * Moshi has no built-in LocalDate adapter, so the Moshi instance passed in must supply one or
     * this lookup fails.
     */
    private val localDateAdapter: JsonAdapter<LocalDate> =
            moshi.adapter<LocalDate>(LocalDate::class.java, emptySet(), "effectiveDate")
    private val typeAdapter: JsonAdapter<Term.Type> =
            moshi.adapter<Term.Type>(Term.Type::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<Term>? = null
    override fun fromJson(reader: JsonReader): Term {
        var id: String? = null
        var label: String? = null
        var url: String? = null
        var effectiveDate: LocalDate? = null
        var type: Term.Type? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails at once, e.g. {"id": null} throws here
                    // rather than at the end.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                3 -> {
                    effectiveDate = localDateAdapter.fromJson(reader)
                    if (effectiveDate == null) {
                        throw Util.unexpectedNull("effectiveDate", "effectiveDate", reader)
                    }
                }
                4 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys never seen stay null and fail here, after the whole object is consumed; a repeated
        // key simply overwrites its earlier value.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (label == null) {
            throw Util.missingProperty("label", "label", reader)
        }
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        if (effectiveDate == null) {
            throw Util.missingProperty("effectiveDate", "effectiveDate", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        // consent and consentDate fall back to their constructor defaults.
        return Term(id, label, url, effectiveDate, type)
    }

    override fun toJson(writer: JsonWriter, value_: Term?) {
        // A null Term cannot be written as an object; callers needing null output must use
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("effectiveDate")
        localDateAdapter.toJson(writer, value_.effectiveDate)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return (java.lang.StringBuilder(26).append("GeneratedJsonAdapter(").append("Term")
                .append(')').toString())
    }
}
