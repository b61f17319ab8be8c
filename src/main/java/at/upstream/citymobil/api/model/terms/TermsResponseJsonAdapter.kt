/*
 * Converts TermsResponse to and from JSON with a single optional terms array, and hands each
 * element to the Term adapter that Moshi resolves for List<Term>. A bit mask records which
 * constructor parameters were supplied. When terms is present, the plain constructor is used.
 * Otherwise the Kotlin defaults constructor is looked up once by reflection and cached, so the
 * empty-list default applies.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [com.squareup.moshi.JsonAdapter] for [TermsResponse].
 */
class TermsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TermsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("terms")
    private val listOfTermAdapter: JsonAdapter<List<Term>> =
            moshi.adapter<List<Term>>(Types.newParameterizedType(List::class.java,
                    Term::class.java), emptySet(), "terms")

    @Volatile
    private var constructorRef: Constructor<TermsResponse>? = null
    override fun fromJson(reader: JsonReader): TermsResponse? {
        var terms: List<Term>? = null
        // Every bit starts set, meaning "use the default"; bit 0 stands for terms.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    terms = listOfTermAdapter.fromJson(reader)
                    if (terms == null) {
                        throw Util.unexpectedNull("terms", "terms", reader)
                    }
                    // Clearing bit 0 turns -1 into -2, marking terms as supplied.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -2 means terms was read, so the normal constructor takes it directly.
        return if (mask0 == -0x2) {
            TermsResponse(terms as List<Term>)
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The defaults constructor takes the parameters, the mask and a marker. Two
                // threads may both miss the volatile cache, which only repeats the lookup.
                constructor = TermsResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // With mask -1 and terms null, the constructor substitutes emptyList(), e.g. "{}"
            // parses to TermsResponse(emptyList()).
            constructor.newInstance(terms, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("terms")
        listOfTermAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }

    override fun toString(): String {
        return (java.lang.StringBuilder(35).append("GeneratedJsonAdapter(")
                .append("TermsResponse").append(')').toString())
    }
}
