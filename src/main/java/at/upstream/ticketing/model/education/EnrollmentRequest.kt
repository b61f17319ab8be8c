package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

/**
 * Represents an enrollment request with an affiliation to an
 * education institution.
 */
@JsonClass(generateAdapter = true)
data class EnrollmentRequest(val firstName: String? = null, val lastName: String? = null,
        val birthdate: LocalDate, val zip: String? = null, val matriculationNumber: String? = null,
        val institutionId: String? = null, val semesterAfterDay: LocalDate? = null)
