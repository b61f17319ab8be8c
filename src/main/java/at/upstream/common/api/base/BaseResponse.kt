/*
 * A JSON envelope of a log-level status, status messages and a uuid, all nullable and defaulting
 * to null.
 */
package at.upstream.common.api.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse(
    var status: LogLevel? = null,
    var messages: List<StatusMessage>? = null,
    var uuid: String? = null
) {
    fun isError() = LogLevel.ERROR == status

    fun getFirstMessage(): String? {
        // Yields null when messages is null or empty.
        return messages?.firstOrNull()?.errorCode
    }
}
