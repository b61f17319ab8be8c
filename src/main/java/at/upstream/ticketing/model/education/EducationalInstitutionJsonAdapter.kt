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
class EducationalInstitutionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EducationalInstitution>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "locationId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "locationId")

    @Volatile
    private var constructorRef: Constructor<EducationalInstitution>? = null

    override fun fromJson(reader: JsonReader): EducationalInstitution {
        var id: String? = null
        var name: String? = null
        var locationId: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    locationId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EducationalInstitution(
                id = id as String,
                name = name as String,
                locationId = locationId
            )
        } else {
            val localConstructor: Constructor<EducationalInstitution> = this.constructorRef ?:
                    EducationalInstitution::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                name,
                locationId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: EducationalInstitution?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("locationId")
        nullableStringAdapter.toJson(writer, value.locationId)
        writer.endObject()
    }

    override fun toString(): String = buildString(
            44
    ) {
            append("GeneratedJsonAdapter(").append("EducationalInstitution").append(')')
    }
}
