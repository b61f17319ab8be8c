/*
 * A JSON error payload made of a required HTTP status code and server time, plus an optional error
 * and per-field errors. Each Field reuses the Error code and message pair.
 */
package at.upstream.common.api.base

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val httpStatusCode: Int,
    val server: Server,
    val error: Error? = null,
    val fields: List<Field>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Server(
        val time: OffsetDateTime
    )

    @JsonClass(generateAdapter = true)
    data class Error(
        val code: String,
        val message: String
    )

    @JsonClass(generateAdapter = true)
    data class Field(
        val name: String,
        val error: Error
    )
}
