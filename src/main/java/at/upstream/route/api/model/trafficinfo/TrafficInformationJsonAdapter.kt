/*
 * Converts JSON objects to TrafficInformation and back through Moshi, and hands each field to an
 * adapter fetched from the Moshi instance when the adapter is built. Reading matches names against
 * a fixed option table and fills local variables. It then enforces the five required fields and
 * tracks which of the five optional fields appeared in a bit mask. If every optional field was
 * seen, it calls the primary constructor directly. Otherwise it calls a reflected default-argument
 * constructor, cached after the first lookup, which fills defaults for the missing fields. Writing
 * emits all ten names in one fixed order.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class TrafficInformationJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInformation>() {
    /**
     * Filled the first time a read needs defaults. Volatile makes the stored constructor visible
     * to other threads, and concurrent first reads may each look it up and store an equivalent
     * one.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInformation>? = null

    /**
     * The index of each name here is its branch number in fromJson. For indices 5 to 9 it is also
     * the bit cleared in mask0, so reordering these names means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "categories",
        "headline",
        "message",
        "type",
        "additionalInformation",
        "start",
        "end",
        "relations",
        "updatedAt"
    )
    /**
     * Also reused for headline and message, which share its type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )
    private val categoriesAdapter: JsonAdapter<List<Category>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Category::class.java),
        emptySet(),
        "categories"
    )
    private val typeAdapter: JsonAdapter<TrafficInformation.InformationType> = moshi.adapter(
        TrafficInformation.InformationType::class.java,
        emptySet(),
        "type"
    )
    /**
     * Its results are stored without a null check, so a JSON null leaves additionalInformation
     * null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "additionalInformation"
    )
    /**
     * Reused for start, end and updatedAt.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> = moshi.adapter(
        OffsetDateTime::class.java,
        emptySet(),
        "start"
    )
    private val relationsAdapter: JsonAdapter<List<Relation>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Relation::class.java),
        emptySet(),
        "relations"
    )

    /**
     * A required field fails in one of two ways: an explicit JSON null throws while reading, and
     * an absent key throws after the loop. If a key repeats, the later value overwrites the
     * earlier one.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TrafficInformation {
        var id: String? = null
        var categories: List<Category>? = null
        var headline: String? = null
        var message: String? = null
        var type: TrafficInformation.InformationType? = null
        var additionalInformation: String? = null
        var start: OffsetDateTime? = null
        var end: OffsetDateTime? = null
        var relations: List<Relation>? = null
        var updatedAt: OffsetDateTime? = null
        // Each optional property read from the JSON clears its bit; set bits select constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for names outside options, and such names are skipped together
            // with their values, so unknown keys are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    categories = categoriesAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull(
                            "categories",
                            "categories",
                            reader
                        )
                    }
                }
                2 -> {
                    headline = stringAdapter.fromJson(reader)
                    if (headline == null) {
                        throw Util.unexpectedNull(
                            "headline",
                            "headline",
                            reader
                        )
                    }
                }
                3 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
                4 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                5 -> {
                    // An optional field clears its bit whenever its key is present, even if the
                    // value is JSON null, so an explicit null reaches the constructor instead of
                    // the default.
                    additionalInformation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    start = offsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    end = offsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    relations = relationsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    updatedAt = offsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // These checks run only after the whole object is consumed, and the first absent required
        // field in this order is the one reported.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (categories == null) {
            throw Util.missingProperty(
                "categories",
                "categories",
                reader
            )
        }
        if (headline == null) {
            throw Util.missingProperty(
                "headline",
                "headline",
                reader
            )
        }
        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        // mask0 starts at -1, and clearing bits 0x20 through 0x200 subtracts 992, which gives -993
        // exactly when all five optional keys were read. For example, if only start is missing,
        // 0x40 stays set, mask0 is -929, and the reflected path runs.
        if (mask0 == -993) {
            // All optional properties were present: no defaults needed.
            return TrafficInformation(
                id,
                categories,
                headline,
                message,
                type,
                additionalInformation,
                start,
                end,
                relations,
                updatedAt
            )
        }
        // Looks up Kotlin's synthetic default-argument constructor, whose parameters are the ten
        // property types, then an int mask, then the marker type.
        val localConstructor: Constructor<TrafficInformation> = this.constructorRef
            ?: TrafficInformation::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                TrafficInformation.InformationType::class.java,
                String::class.java,
                OffsetDateTime::class.java,
                OffsetDateTime::class.java,
                List::class.java,
                OffsetDateTime::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // A set bit in mask0 makes the constructor ignore the null passed at that position and use
        // the parameter's default. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            id,
            categories,
            headline,
            message,
            type,
            additionalInformation,
            start,
            end,
            relations,
            updatedAt,
            mask0,
            null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: TrafficInformation?) {
        // Null is rejected here instead of being written as JSON null, and callers who need null
        // output must wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including optional ones that hold their defaults, so the
        // output does not show which keys were absent in the input.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("headline")
        stringAdapter.toJson(writer, value.headline)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("additionalInformation")
        nullableStringAdapter.toJson(writer, value.additionalInformation)
        writer.name("start")
        offsetDateTimeAdapter.toJson(writer, value.start)
        writer.name("end")
        offsetDateTimeAdapter.toJson(writer, value.end)
        writer.name("relations")
        relationsAdapter.toJson(writer, value.relations)
        writer.name("updatedAt")
        offsetDateTimeAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is only the builder's starting capacity. The result is always
        // GeneratedJsonAdapter(TrafficInformation).
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("TrafficInformation")
            .append(')').toString()
    }
}
