/*
 * Holds a user's state: a required numeric id, optional name and description texts, and five flags
 * that default to false when absent.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbstractUserState(
        val id: Long,
        val name: String? = null,
        val userDescription: String? = null,
        val customerDescription: String? = null,
        val tenantUserDescription: String? = null,
        val userState: Boolean = false,
        val customerState: Boolean = false,
        val tenantUserState: Boolean = false,
        val allowsLogin: Boolean = false,
        val allowsBooking: Boolean = false
)
