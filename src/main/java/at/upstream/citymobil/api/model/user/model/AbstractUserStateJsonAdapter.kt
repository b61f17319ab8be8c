/*
 * Converts AbstractUserState to and from JSON objects with Moshi. fromJson reads keys in any order
 * into local variables and clears one bit of an int mask for each defaulted property it meets. If
 * every defaulted property was present, it calls the primary constructor. Otherwise it hands the
 * mask to Kotlin's synthetic defaults constructor, so absent properties get their declared
 * defaults. toJson writes all ten properties in declaration order, and constructorRef caches the
 * reflected constructor across calls.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AbstractUserStateJsonAdapter(moshi: Moshi) : JsonAdapter<AbstractUserState>() {
    @Volatile
    private var constructorRef: Constructor<AbstractUserState>? = null

    /**
     * selectName returns a name's index in this list, so the when branches in fromJson depend on
     * this exact order. Index i also matches constructor parameter i and mask bit i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "userDescription", "customerDescription", "tenantUserDescription", "userState",
            "customerState", "tenantUserState", "allowsLogin", "allowsBooking")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One String adapter serves all four description-like fields, and unlike the other adapters
     * its null result is stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    /**
     * A single adapter shared by all five boolean flags, for both reading and writing.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
            emptySet(), "userState")

    override fun toString(): String = "GeneratedJsonAdapter(" + "AbstractUserState" + ")"

    override fun fromJson(reader: JsonReader): AbstractUserState? {
        var id: Long? = null
        var name: String? = null
        var userDescription: String? = null
        var customerDescription: String? = null
        var tenantUserDescription: String? = null
        // The boolean locals start as false rather than null, so the later !! never fails for an
        // absent key. The mask decides whether that false or the class default is used.
        var userState: Boolean? = false
        var customerState: Boolean? = false
        var tenantUserState: Boolean? = false
        var allowsLogin: Boolean? = false
        var allowsBooking: Boolean? = false
        reader.beginObject()
        // Starts with all 32 bits set, and bit i is cleared when the property at options index i
        // is read. Bit 0 is never touched because id has no default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id -> if property is null => Throw exception !
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // name -> if property is null => continue
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1. A repeated key overwrites the earlier value and leaves the bit
                    // cleared.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // userDescription -> if property is null => continue
                    userDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // customerDescription -> if property is null => continue
                    customerDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    // tenantUserDescription -> if property is null => continue
                    tenantUserDescription = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    // userState -> if property is null => Throw exception !
                    userState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userState", "userState", reader)
                    // Bits 5 to 9 follow the same pattern for the five flags.
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    // customerState -> if property is null => Throw exception !
                    customerState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerState", "customerState", reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    // tenantUserState -> if property is null => Throw exception !
                    tenantUserState = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUserState", "tenantUserState", reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    // allowsLogin -> if property is null => Throw exception !
                    allowsLogin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowsLogin", "allowsLogin", reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    // allowsBooking -> if property is null => Throw exception !
                    allowsBooking = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowsBooking", "allowsBooking", reader)
                    // Clears bit 9, the last defaulted property.
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the unknown key and skipValue its
                    // whole value, including any nested object or array, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFC01 is the mask with bits 1 through 9 cleared, meaning every defaulted property
        // appeared. For example, an object holding only id and name leaves the mask at 0xFFFFFFFD,
        // which takes the else branch.
        return if (mask == 0xFFFFFC01.toInt()) {
            // All parameters
            if (id == null) {
                // id is "non-null" at this point -> if id is null => Throw MissingProperty Exception !
                throw Util.missingProperty("id", "id", reader)
            }
            // Every value came from the JSON, so the primary constructor is used and no reflection
            // is needed.
            AbstractUserState(id, name, userDescription, customerDescription,
                    tenantUserDescription, userState!!, customerState!!, tenantUserState!!,
                    allowsLogin!!, allowsBooking!!)
        } else {

            // Reuses the cached constructor when present, so reflection runs only on the first
            // partial object.
            val localConstructor: Constructor<AbstractUserState> = kotlin.run {
                val _constructor = this.constructorRef
                if (_constructor != null) {
                    _constructor
                } else {
                    // Kotlin's synthetic constructor takes the ten properties, then an int whose
                    // set bits select parameters to replace with their defaults, then a marker
                    // parameter that only sets its signature apart. Changing the properties of
                    // AbstractUserState changes this signature.
                    this.constructorRef = AbstractUserState::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    this.constructorRef!!
                }
            }
            // Default C'tor + when parameters are missing in JSON + id = null => Throw MissingProperty Exception !
            return localConstructor.newInstance(
                    // id is "non-null" at this point -> if id is null => Throw MissingProperty Exception !
                    id ?: throw Util.missingProperty("id", "id", reader),
                    name,
                    userDescription,
                    customerDescription,
                    tenantUserDescription,
                    userState!!,
                    customerState!!,
                    tenantUserState!!,
                    allowsLogin!!,
                    allowsBooking!!,
                    mask,
                    null
            )
        }
    }

    /**
     * Writes the keys under the same names listed in options, so fromJson can read the output
     * back.
     */
    override fun toJson(writer: JsonWriter, value: AbstractUserState?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("userDescription")
        nullableStringAdapter.toJson(writer, value.userDescription)
        writer.name("customerDescription")
        nullableStringAdapter.toJson(writer, value.customerDescription)
        writer.name("tenantUserDescription")
        nullableStringAdapter.toJson(writer, value.tenantUserDescription)
        writer.name("userState")
        booleanAdapter.toJson(writer, value.userState)
        writer.name("customerState")
        booleanAdapter.toJson(writer, value.customerState)
        writer.name("tenantUserState")
        booleanAdapter.toJson(writer, value.tenantUserState)
        writer.name("allowsLogin")
        booleanAdapter.toJson(writer, value.allowsLogin)
        writer.name("allowsBooking")
        booleanAdapter.toJson(writer, value.allowsBooking)
        writer.endObject()
    }
}
