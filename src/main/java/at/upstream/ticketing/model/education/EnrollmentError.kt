/*
 * Carries an enrollment error's code and message, parsed by Moshi.
 */
package at.upstream.ticketing.model.education

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollmentError(
    val code: String = "",
    val message: String = ""
) {

    companion object {
        /**
         * Names that hasRequiredFieldError matches against each field's name.
         */
        val fieldNames = setOf("body.firstName", "body.lastName", "body.birthdate", "body.zip")
    }
}
