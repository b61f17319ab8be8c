/*
 * Holds a customer status record; defaults let fields missing from JSON fall back to zero or null.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerStatus(
    val id: Long = 0,
    val validFrom: String? = null,
    val abstractUserState: AbstractUserState? = null
)
