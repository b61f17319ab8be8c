/*
 * Converts RegisterCardParameters to and from a JSON object with Moshi. fromJson matches each key
 * against options by index, records which of the ten properties were present in a bitmask, and
 * then builds the object. It calls the constructor directly when all ten keys were present, and
 * otherwise calls the Kotlin default-arguments constructor through reflection, which it caches in
 * constructorRef. toJson writes all ten keys in a fixed order. One shared string adapter reads and
 * writes every value.
 */
package at.upstream.citymobil.api.model.user.model.registercard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterCardParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterCardParameters>() {
    /**
     * The index order here must match the when branches in fromJson: firstname is 0, and so on up
     * to type at 9. selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("firstname", "lastname", "email", "username", "password", "address", "city", "zip", "countrycode",
                    "type")
    /**
     * One adapter is shared by all ten properties, since each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "firstname")
    @Volatile
    private var constructorRef: Constructor<RegisterCardParameters>? = null

    /**
     * Yields "GeneratedJsonAdapter(RegisterCardParameters)"; 44 is only the builder's starting
     * capacity.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("RegisterCardParameters")
        append(')')
    }

    override fun fromJson(reader: JsonReader): RegisterCardParameters {
        var firstname: String? = null
        var lastname: String? = null
        var email: String? = null
        var username: String? = null
        var password: String? = null
        var address: String? = null
        var city: String? = null
        var zip: String? = null
        var countrycode: String? = null
        var type: String? = null
        // A set bit marks a property that was absent and keeps its default value
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is stored as null but still counts as present, so the
                    // default is not applied.
                    firstname = nullableStringAdapter.fromJson(reader)
                    // Branch i clears bit i, so type clears bit 9 via 0xfffffdff. A repeated key
                    // clears the same bit again, and its last value wins.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    lastname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    countrycode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has only its low ten bits clear. This means every key appeared, so no default
        // is needed and the plain constructor can be used.
        if (mask == 0xfffffc00.toInt()) {
            return RegisterCardParameters(
                    firstname = firstname,
                    lastname = lastname,
                    email = email,
                    username = username,
                    password = password,
                    address = address,
                    city = city,
                    zip = zip,
                    countrycode = countrycode,
                    type = type
            )
        } else {
            // Uses the synthetic constructor that takes the ten values, the mask and a marker. For
            // JSON holding only email, bit 2 is clear and the other nine bits are set, so those
            // nine take their default of null.
            val localConstructor: Constructor<RegisterCardParameters> = this.constructorRef ?: RegisterCardParameters::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter, which exists only to tell this
            // constructor apart from the others.
            return localConstructor.newInstance(firstname, lastname, email, username, password, address, city, zip,
                    countrycode, type, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RegisterCardParameters?) {
        // A null top-level value is rejected here, and only a nullSafe wrapper writes null in its
        // place.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each value, null or not, is passed to the string adapter under its key, in the same
        // order as options.
        writer.beginObject()
        writer.name("firstname")
        nullableStringAdapter.toJson(writer, value_.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value_.lastname)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value_.zip)
        writer.name("countrycode")
        nullableStringAdapter.toJson(writer, value_.countrycode)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
