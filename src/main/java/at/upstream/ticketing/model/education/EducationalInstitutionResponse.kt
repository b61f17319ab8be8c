/*
 * Wraps the institution list; items stays null when the JSON omits it.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EducationalInstitutionResponse(
    val items: List<EducationalInstitution>? = null
)
