/*
 * Converts EnrollmentRequest to and from a JSON object with seven keys, one per constructor
 * parameter. All five String fields share one nullable string adapter, and the two dates use
 * separate LocalDate adapters. fromJson skips unknown keys, requires a non-null birthdate and
 * records in a bitmask which optional keys were present. The mask then picks either the primary
 * constructor or the reflective one, which fills absent keys with the class's null defaults.
 * toJson writes all seven keys in declaration order.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class EnrollmentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EnrollmentRequest>() {
    /**
     * Indices 0 to 6 follow the constructor's parameter order, so each index also matches the bit
     * position used in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "birthdate", "zip",
            "matriculationNumber", "institutionId", "semesterAfterDay")

    /**
     * Shared by firstName, lastName, zip, matriculationNumber and institutionId; JSON null is
     * accepted for all of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")

    private val birthdateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java, emptySet(), "birthdate")

    private val semesterAfterDayAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java, emptySet(),
            "semesterAfterDay")

    /**
     * Reflective constructor, looked up on the first read where some optional key is missing and
     * reused afterwards; volatile so the stored reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<EnrollmentRequest>? = null

    override fun fromJson(reader: JsonReader): EnrollmentRequest {
        reader.beginObject()
        // Holds one bit per parameter, bit i for option index i; starting at -1 marks every
        // parameter as absent.
        var mask0 = -1
        var firstName: String? = null
        var lastName: String? = null
        var birthdate: LocalDate? = null
        var zip: String? = null
        var matriculationNumber: String? = null
        var institutionId: String? = null
        var semesterAfterDay: LocalDate? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the key counts as present and
                    // its value stays null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // birthdate clears no bit because it has no default: a JSON null is rejected
                    // here, and absence is rejected after the loop.
                    birthdate = birthdateAdapter.fromJson(reader)
                    if (birthdate == null) {
                        throw Util.unexpectedNull("birthdate", "birthdate", reader)
                    }
                }
                3 -> {
                    zip = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    matriculationNumber = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    institutionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    semesterAfterDay = semesterAfterDayAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -124 is -1 with bits 1 + 2 + 8 + 16 + 32 + 64 = 123 cleared, meaning all six optional
        // keys were present. Example: a body with only birthdate and zip gives -1 and not 8 = -9,
        // so the else branch runs.
        if (mask0 == -124) {
            if (birthdate == null) {
                throw Util.missingProperty("birthdate", "birthdate", reader)
            }
            return EnrollmentRequest(firstName, lastName, birthdate, zip, matriculationNumber, institutionId,
                    semesterAfterDay)
        } else {
            val constructorRef = this.constructorRef ?:
                    EnrollmentRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    LocalDate::class.java, String::class.java, String::class.java, String::class.java, LocalDate::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            if (birthdate == null) {
                throw Util.missingProperty("birthdate", "birthdate", reader)
            }
            // With mask -9, the bits for firstName, lastName, matriculationNumber, institutionId
            // and semesterAfterDay stay set, so those parameters take their null defaults; the
            // last argument fills the marker parameter.
            return constructorRef.newInstance(firstName, lastName, birthdate, zip, matriculationNumber, institutionId,
                    semesterAfterDay, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, request: EnrollmentRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, so the output always lists the same
        // seven names in the same order.
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, request.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, request.lastName)
        writer.name("birthdate")
        birthdateAdapter.toJson(writer, request.birthdate)
        writer.name("zip")
        stringAdapter.toJson(writer, request.zip)
        writer.name("matriculationNumber")
        stringAdapter.toJson(writer, request.matriculationNumber)
        writer.name("institutionId")
        stringAdapter.toJson(writer, request.institutionId)
        writer.name("semesterAfterDay")
        semesterAfterDayAdapter.toJson(writer, request.semesterAfterDay)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length of the result: 21 + 17 + 1 characters.
        return StringBuilder(39)
                .append("GeneratedJsonAdapter(").append("EnrollmentRequest").append(')')
                .toString()
    }
}
