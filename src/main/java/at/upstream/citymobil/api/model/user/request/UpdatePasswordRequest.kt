/*
 * Holds an optional id with the required current and new password strings.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePasswordRequest(
        val id: Long?,
        val currentPassword: String,
        val password: String
)
