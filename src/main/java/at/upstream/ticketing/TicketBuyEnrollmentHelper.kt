/*
 * Turns enrollment failures into a string resource id and an error code for display. toErrorInfo
 * is the entry point for a throwable. It inspects only a RetrofitException whose response is an
 * EnrollmentErrorResponse, and hands that response to toErrorMessageRes. toErrorMessageRes maps
 * the top-level code and, for VALIDATION_ERROR, the first field that carries an error.
 * shouldSuppressError reads the same response type and asks it whether a required field failed.
 */
package at.upstream.ticketing

import at.upstream.common.RetrofitException
import at.upstream.linzmobil.R
import at.upstream.ticketing.model.education.EnrollmentErrorField
import at.upstream.ticketing.model.education.EnrollmentErrorResponse
import timber.log.Timber

internal object TicketBuyEnrollmentHelper {
    /**
     * Returns null when the response, its error or its code is null, or when no mapping matches,
     * so callers must handle null. Example: code VALIDATION_ERROR, whose first erroring field is
     * named body.zip with field code NOT_VALID, gives enrollment_error_zip.
     */
    fun toErrorMessageRes(errorResponse: EnrollmentErrorResponse?): Int? {
        var message: Int? = null
        var hitField: EnrollmentErrorField? = null

        val errorCode = errorResponse?.error?.code
        if (errorCode != null) {
            message =
                when (errorCode) {
                    "INVALID_ENROLLMENT" -> R.string.enrollment_error_invalid_enrollment
                    "INVALID_REQUEST" -> R.string.enrollment_error_invalid_request
                    "VALIDATION_ERROR" -> {
                        // Fields without an error are skipped, so the first field that has one
                        // decides the message. If fields is null or no field has an error, the
                        // result is null.
                        val firstErrorField = errorResponse?.fields?.firstOrNull {
                            it.error != null
                        }
                        hitField = firstErrorField
                        val fieldErrorCode = firstErrorField?.error?.code
                        if (fieldErrorCode != null) {
                            when (fieldErrorCode) {
                                "NOT_VALID" -> {
                                    // Only NOT_VALID depends on the field name. The other field
                                    // codes map to one message whatever field failed.
                                    when (firstErrorField?.name) {
                                        "body.lastName" -> R.string.enrollment_error_last_name
                                        "body.birthdate" -> R.string.enrollment_error_birthdate
                                        "body.firstName" -> R.string.enrollment_error_first_name
                                        "body.zip" -> R.string.enrollment_error_zip
                                        else -> null
                                    }
                                }
                                "VALIDATION_FORMAT" -> R.string.enrollment_error_validation_format
                                "NOT_FOUND" -> R.string.enrollment_error_not_found
                                else -> null
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }

            // Logs only when a field with an error was found but nothing matched, such as an
            // unknown field code or field name. Unknown top-level codes return null without a log.
            if (message == null && hitField != null) {
                Timber.w("EnrollmentErrorResponse - no custom message specified: $errorResponse")
            }
        }

        return message
    }

    internal fun toErrorInfo(throwable: Throwable): Pair<Int?, String?> {
        // Any other throwable keeps the generic message. For an enrollment response the generic
        // message is replaced by the mapped id, which can be null.
        var message: Int? = R.string.enrollment_error_generic
        var errorCode: String? = null

        if (throwable is RetrofitException && throwable.response is EnrollmentErrorResponse) {
            val errorResponse = throwable.response as EnrollmentErrorResponse
            errorCode = errorResponse.error.code
            message = toErrorMessageRes(errorResponse)
        }

        return message to errorCode
    }

    internal fun shouldSuppressError(throwable: Throwable): Boolean {
        val errorResponse = (throwable as? RetrofitException)?.response

        return if (errorResponse is EnrollmentErrorResponse) {
            errorResponse.hasRequiredFieldError()
        } else {
            false
        }
    }
}
