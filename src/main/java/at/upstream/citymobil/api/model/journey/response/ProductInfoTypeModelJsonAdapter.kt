/*
 * Reads and writes ProductInfoTypeModel as a JSON object with the keys id, name and description.
 * Each value is handed to an adapter taken from the Moshi instance passed in. fromJson walks the
 * object's keys once and records in a bitmask which of the three keys appeared. It then builds the
 * model either through the plain constructor or through a defaults constructor found by
 * reflection. toJson writes all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductInfoTypeModelJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ProductInfoTypeModel>() {
    /**
     * The position of each key here is the index selectName returns, and the cases in fromJson
     * rely on it: 0 is id, 1 is name, 2 is description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableEnumProductInfoTypeNameAdapter:
            JsonAdapter<EnumProductInfoTypeName?> = moshi.adapter(EnumProductInfoTypeName::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    /**
     * Keeps the defaults constructor once it has been looked up, so later partial objects skip the
     * reflection; it is volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<ProductInfoTypeModel>? = null

    /**
     * The capacity of 42 is exactly the length of the text built: 21 characters, plus 20 for the
     * class name, plus 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProductInfoTypeModel").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductInfoTypeModel {
        // This 0 is never used as the result when id is missing, because the id bit stays set and
        // the constructor default applies instead.
        var id: Int? = 0
        var name: EnumProductInfoTypeName? = null
        var description: String? = null
        // A set bit i means parameter i was absent; all bits start set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are skipped together with their values, so
                    // extra fields in the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id throws, while name and description accept null.
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id",
                                    reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableEnumProductInfoTypeNameAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so every key was present. For example, {"id":5} alone
        // leaves mask0 = -2, which sends the else branch to fill name and description with their
        // defaults.
        if (mask0 == -8) {
            return ProductInfoTypeModel(id as Int, name, description)
        } else {
            val localConstructor: Constructor<ProductInfoTypeModel> = this.constructorRef ?:
            ProductInfoTypeModel::class.java.getDeclaredConstructor(Int::class.java,
                    EnumProductInfoTypeName::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask tells this constructor which parameters to replace with defaults; the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(id, name, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ProductInfoTypeModel?) {
        if (value == null) {
            // A null value is rejected here; nullable values must go through a nullSafe() wrapper
            // around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableEnumProductInfoTypeNameAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
