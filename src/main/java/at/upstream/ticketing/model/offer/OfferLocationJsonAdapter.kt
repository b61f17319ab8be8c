/*
 * Converts OfferLocation to and from JSON with the keys id and name. fromJson requires id: a JSON
 * null for it fails at once, and a missing key fails after the object is read. name is the only
 * defaulted parameter, and bit 1 of a mask tracks whether it was seen. That bit chooses between
 * the plain constructor and the cached default-argument one.
 */
package at.upstream.ticketing.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferLocationJsonAdapter(moshi: Moshi) : JsonAdapter<OfferLocation>() {

    @Volatile
    private var cachedConstructor: Constructor<OfferLocation>? = null

    private val options = JsonReader.Options.of("id", "name")

    /**
     * Non-null adapter for id; the separate nullable adapter serves name.
     */
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val stringNullableAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): OfferLocation {
        var mask = -1

        reader.beginObject()

        var id: String? = null
        var name: String? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id is an error here, rather than being left for the
                    // missing-property check after the loop.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                1 -> {
                    name = stringNullableAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFFFD is -1 with bit 1 cleared, which means name was present. Otherwise the
        // reflective constructor applies the default null for name.
        if (mask == 0xFFFFFFFD.toInt()) {
            return OfferLocation(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name
            )
        } else {
            // The signature is the two fields, then the Int mask, then the marker type. The id
            // check still runs before the call, so a missing id fails on both paths.
            val localConstructor: Constructor<OfferLocation> = this.cachedConstructor
                ?: OfferLocation::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader), name, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OfferLocation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringNullableAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * 35 is 21 prefix characters, 13 for the class name and one parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("OfferLocation").append(
            ')'
        ).toString()
    }
}
