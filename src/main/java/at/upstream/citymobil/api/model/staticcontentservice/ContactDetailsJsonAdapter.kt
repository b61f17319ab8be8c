/*
 * Reads and writes ContactDetails JSON, using nested list adapters from Moshi for each property.
 * All four constructor parameters have defaults, so fromJson records in a bitmask which keys were
 * present. When all four were present, it calls the primary constructor directly. Otherwise it
 * calls the Kotlin synthetic defaults constructor through reflection, which fills in a default for
 * every parameter whose bit is still set.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContactDetailsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ContactDetails>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phones", "emails", "locations",
        "headerImages")

    private val listOfPhoneAdapter: JsonAdapter<List<ContactInfo.Phone>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContactInfo.Phone::class.java),
                    emptySet(), "phones")

    private val listOfEmailAdapter: JsonAdapter<List<ContactInfo.Email>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContactInfo.Email::class.java),
                    emptySet(), "emails")

    private val listOfLocationAdapter: JsonAdapter<List<ContactInfo.Location>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                    ContactInfo.Location::class.java), emptySet(), "locations")

    private val nullableListOfImageResourceAdapter: JsonAdapter<List<ImageResource>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ImageResource::class.java),
                    emptySet(), "headerImages")

    @Volatile
    private var constructorRef: Constructor<ContactDetails>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ContactDetails").append(')')
    }

    /**
     * The locals are nullable even for non-null properties, because a key may be absent.
     */
    override fun fromJson(reader: JsonReader): ContactDetails {
        var phones: List<ContactInfo.Phone>? = null
        var emails: List<ContactInfo.Email>? = null
        var locations: List<ContactInfo.Location>? = null
        var headerImages: List<ImageResource>? = null
        // A value of -1 has every bit set, meaning every parameter still wants its default. Bit n
        // is cleared once the n-th property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a non-null list raises an error instead of falling
                    // back to the empty default.
                    phones = listOfPhoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phones",
                            "phones", reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }

                1 -> {
                    emails = listOfEmailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emails",
                            "emails", reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }

                2 -> {
                    locations = listOfLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
                            "locations", reader)
                    mask0 = mask0 and 0x0000_0004.inv()
                }

                3 -> {
                    // headerImages accepts null, yet it still clears bit 3, so an explicit null is
                    // passed on as given.
                    headerImages = nullableListOfImageResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0008.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the low four bits belong to parameters. With all four keys present the mask is
        // 0xFFFFFFF0; if emails is missing, bit 1 stays set, the mask becomes 0xFFFFFFF2, and the
        // reflective path is taken.
        return if (mask0 == 0xFFFF_FFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ContactDetails(phones!!, emails!!, locations!!, headerImages)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: ContactDetails::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Later parses reuse this constructor and skip the lookup.
                this.constructorRef = it
            }
            // mask0 tells the synthetic constructor which arguments to replace with defaults, so
            // null locals for absent lists are never used. The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(phones, emails, locations, headerImages, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContactDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing always emits all four names in declaration order, whatever order was read.
        writer.beginObject()
        writer.name("phones")
        listOfPhoneAdapter.toJson(writer, value_.phones)
        writer.name("emails")
        listOfEmailAdapter.toJson(writer, value_.emails)
        writer.name("locations")
        listOfLocationAdapter.toJson(writer, value_.locations)
        writer.name("headerImages")
        nullableListOfImageResourceAdapter.toJson(writer, value_.headerImages)
        writer.endObject()
    }
}
