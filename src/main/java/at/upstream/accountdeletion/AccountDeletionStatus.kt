/*
 * Wraps the account deletion state, INITIATED or NONE, with a Moshi-generated JSON adapter.
 */
package at.upstream.accountdeletion

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountDeletionStatus(val status: Status) {
    enum class Status(private val value: String) {
        INITIATED("INITIATED"),
        NONE("NONE")
    }
}
