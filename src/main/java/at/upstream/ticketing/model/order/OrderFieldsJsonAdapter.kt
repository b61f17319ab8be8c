/*
 * Converts OrderFields to and from a JSON object holding the names, the birth date and three
 * optional identifiers. The first three keys are required: a JSON null for one throws at once, and
 * an absent one throws after the object is closed. Only the three optional keys are tracked in a
 * bitmask, which picks between the plain constructor and the reflective default-arguments one.
 * Writing emits all six keys in a fixed order.
 */
package at.upstream.ticketing.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class OrderFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<OrderFields>() {

    private val options = JsonReader.Options.of(
        "firstname",
        "lastname",
        "birthdate",
        "identityCardNumber",
        "matriculationNumber",
        "institutionId"
    )

    /**
     * Serves both firstname and lastname.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "firstname")
    private val birthdateAdapter = moshi.adapter<LocalDate>(LocalDate::class.java, emptySet(), "birthdate")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "identityCardNumber")

    @Volatile
    private var constructorRef: Constructor<OrderFields>? = null

    override fun fromJson(reader: JsonReader): OrderFields {
        var firstname: String? = null
        var lastname: String? = null
        var birthdate: LocalDate? = null
        var identityCardNumber: String? = null
        var matriculationNumber: String? = null
        var institutionId: String? = null

        // Bits 3, 4 and 5 stand for identityCardNumber, matriculationNumber and institutionId,
        // matching their parameter positions. The required fields never clear a bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here, before the missing-property check is
                    // reached.
                    firstname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstname", "firstname", reader)
                }
                1 -> {
                    lastname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastname", "lastname", reader)
                }
                2 -> {
                    birthdate = birthdateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdate", "birthdate", reader)
                }
                3 -> {
                    identityCardNumber = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit even for a JSON null keeps that explicit null instead of
                    // the default.
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    matriculationNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    institutionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // -57 is the complement of 8, 16 and 32 combined, so it means all three optional keys were
        // read. If institutionId is absent, bit 5 stays set, the mask is -25 and the reflective
        // branch runs.
        if (mask0 == -57) {
            return OrderFields(
                firstname = firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
                lastname = lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
                birthdate = birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
                identityCardNumber = identityCardNumber,
                matriculationNumber = matriculationNumber,
                institutionId = institutionId
            )
        } else {
            // The parameter types must match the default-arguments constructor exactly: the six
            // properties, then the Int mask and the marker class. The lookup result is cached in
            // constructorRef.
            val localConstructor = constructorRef ?: OrderFields::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                LocalDate::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Required fields are checked again here, so an absent name or birth date throws
            // missingProperty on this path too.
            return localConstructor.newInstance(
                firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
                lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
                birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
                identityCardNumber,
                matriculationNumber,
                institutionId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderFields?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("firstname")
        stringAdapter.toJson(writer, value.firstname)
        writer.name("lastname")
        stringAdapter.toJson(writer, value.lastname)
        writer.name("birthdate")
        birthdateAdapter.toJson(writer, value.birthdate)
        writer.name("identityCardNumber")
        // Null optional values are still handed to the adapter, and whether a null pair appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.identityCardNumber)
        writer.name("matriculationNumber")
        nullableStringAdapter.toJson(writer, value.matriculationNumber)
        writer.name("institutionId")
        nullableStringAdapter.toJson(writer, value.institutionId)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("OrderFields").append(')')
    }
}
