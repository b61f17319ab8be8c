/*
 * Pairs a field name with its error; error is null when the key is absent.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentErrorField(
    val name: String = "",
    val error: EnrollmentError? = null
)
