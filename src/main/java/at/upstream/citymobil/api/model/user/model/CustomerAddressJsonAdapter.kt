/*
 * Converts CustomerAddress objects to and from JSON objects through Moshi, using one adapter per
 * property type taken from the Moshi instance at construction. Reading keeps each value in a local
 * and uses a bit mask to record which of the ten properties after id appeared. When all ten were
 * present the primary constructor is used. Otherwise a defaults constructor is looked up by
 * reflection and cached, and it receives the mask so that absent properties take their defaults.
 * Writing always emits all eleven names in one fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

@Suppress("REDUNDANT_ELSE_IN_WHEN")
class CustomerAddressJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CustomerAddress>() {
    /**
     * The order of names sets the index that selectName returns: id is 0 and validFrom is 10, and
     * each index n from 1 to 10 owns mask bit n in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "street", "detail",
            "city", "zip", "country", "country2", "addressType", "addressTypeId", "customerId",
            "validFrom")
    /**
     * This adapter is for primitive long, so a JSON null for id cannot be stored and is rejected
     * in fromJson.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "street")
    private val nullableFieldOptionAdapter: JsonAdapter<CustomerAddress.FieldOption?> =
            moshi.adapter(CustomerAddress.FieldOption::class.java, emptySet(), "country2")
    private val nullableAddressTypeAdapter: JsonAdapter<AddressType?> =
            moshi.adapter(AddressType::class.java, emptySet(), "addressType")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "addressTypeId")

    /**
     * Holds the reflective defaults constructor after the first read that lacks an optional
     * property; volatile so a value stored on one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<CustomerAddress>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("CustomerAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerAddress {
        reader.beginObject()
        // All bits start set, and case n clears bit n, so a bit from 1 to 10 still set after the
        // loop means that property was absent; bit 0 is never cleared.
        var mask = -1
        var id: Long? = null
        var street: String? = null
        var detail: String? = null
        var city: String? = null
        var zip: String? = null
        var country: String? = null
        var country2: CustomerAddress.FieldOption? = null
        var addressType: AddressType? = null
        var addressTypeId: Long? = null
        var customerId: Long? = null
        var validFrom: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is skipped together with its value, so extra properties are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws here, while a missing id is caught only after the
                    // loop.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    street = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // replaces the default and only an absent name keeps it; 0xfffffffd clears bit
                    // 1.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    detail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    country2 = nullableFieldOptionAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    addressType = nullableAddressTypeAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    addressTypeId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    customerId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    validFrom = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff801 has exactly bits 1 to 10 clear. Example: a body with only id and street
        // leaves 0xfffffffd, so the else branch runs with bits 2 to 10 still set.
        return if (mask == 0xfffff801.toInt()) {
            // If the object had no id name, this throws Util.missingProperty instead of building
            // an object.
            CustomerAddress(id ?: throw Util.missingProperty("id", "id", reader), street, detail, city, zip, country,
                    country2, addressType, addressTypeId, customerId, validFrom)
        } else {
            // Some optional fields are absent: use the synthetic defaults constructor
            val localConstructor: Constructor<CustomerAddress> = this.constructorRef ?:
            CustomerAddress::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, CustomerAddress.FieldOption::class.java,
                    AddressType::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the lookup, whose parameters are the eleven properties followed by the
                // Kotlin defaults mask int and the DefaultConstructorMarker.
                this.constructorRef = it
            }
            // Each set mask bit makes the constructor use the default instead of the null passed;
            // the final null fills the marker slot.
            localConstructor.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader), street, detail, city, zip, country, country2,
                    addressType, addressTypeId, customerId, validFrom, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CustomerAddress?) {
        // A null value_ throws NullPointerException with this message. Whether a null property
        // shows up in the output depends on the writer's serializeNulls setting.
        Objects.requireNonNull<CustomerAddress>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.").let {
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, it.id)

        writer.name("street")
        nullableStringAdapter.toJson(writer, it.street)

        writer.name("detail")
        nullableStringAdapter.toJson(writer, it.detail)

        writer.name("city")
        nullableStringAdapter.toJson(writer, it.city)

        writer.name("zip")
        nullableStringAdapter.toJson(writer, it.zip)

        writer.name("country")
        nullableStringAdapter.toJson(writer, it.country)

        writer.name("country2")
    nullableFieldOptionAdapter.toJson(writer, it.country2)

        writer.name("addressType")
    nullableAddressTypeAdapter.toJson(writer, it.addressType)

        writer.name("addressTypeId")
        nullableLongAdapter.toJson(writer, it.addressTypeId)

        writer.name("customerId")
        nullableLongAdapter.toJson(writer, it.customerId)

        writer.name("validFrom")
        nullableStringAdapter.toJson(writer, it.validFrom)

        writer.endObject()
        }
    }
}
