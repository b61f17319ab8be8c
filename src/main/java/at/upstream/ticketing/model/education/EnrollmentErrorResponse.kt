/*
 * Top-level enrollment error with its per-field errors; fields defaults to empty.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentErrorResponse(
    val error: EnrollmentError,
    val fields: List<EnrollmentErrorField> = emptyList()
) {
    /**
     * True when any field's name is in EnrollmentError.fieldNames; an empty fields list gives
     * false.
     */
    fun hasRequiredFieldError() = fields.find { EnrollmentError.fieldNames.contains(it.name) } != null
}
