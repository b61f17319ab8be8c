/*
 * Institution record parsed by Moshi; an absent id or name key becomes an empty string.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EducationalInstitution(
    val id: String = "",
    val name: String = "",
    val locationId: String? = null
)
