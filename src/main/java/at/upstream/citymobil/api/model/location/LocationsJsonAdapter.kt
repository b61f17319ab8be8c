/*
 * Reads and writes Locations as a JSON object with "type" and "features" keys, handing each value
 * to an adapter that Moshi supplies at construction. fromJson records in a bitmask which keys were
 * seen. When both were seen, it calls the Locations constructor directly; otherwise it calls a
 * reflective constructor that also takes the mask, and caches that constructor in a volatile
 * field. toJson writes both keys every time.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationsJsonAdapter(moshi: Moshi) : JsonAdapter<Locations>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "features")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val nullableListOfFeatureAdapter: JsonAdapter<List<Feature>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(), "features")
    
    /**
     * Volatile so that a constructor looked up on one thread is visible to other threads; two
     * threads racing here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Locations>? = null
    
    override fun toString(): String {
        return "GeneratedJsonAdapter(Locations)"
    }

    override fun fromJson(reader: JsonReader): Locations {
        var type: String? = null
        var features: List<Feature>? = null

        // Starts with all bits set; reading "type" clears bit 0 and reading "features" clears bit
        // 1, even when the value is JSON null.
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 1.inv()
                }
                1 -> {
                    features = nullableListOfFeatureAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with its two lowest bits cleared is -4; for example, when only "type" is present the
        // mask stays -2, which takes the other branch.
        if (mask1 == -4) {
            return Locations(
                type = type,
                features = features
            )
        } else {
            // Some fields were absent: use the synthetic constructor that applies defaults
            var localConstructor = constructorRef;
            if (localConstructor == null) {
                localConstructor = Locations::class.java.getDeclaredConstructor(
                    /*p0 = */String::class.java,
                    /*p1 = */List::class.java,
                    /*p2 = */Int::class.java,
                    /*p3 = */Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // The bits still set in the mask tell the constructor which parameters to replace with
            // their defaults.
            return localConstructor.newInstance(type, features, mask1, null)
        }

    }

    override fun toJson(writer: JsonWriter, value_: Locations?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("features")
        nullableListOfFeatureAdapter.toJson(writer, value_.features)
        writer.endObject()
    }
}
