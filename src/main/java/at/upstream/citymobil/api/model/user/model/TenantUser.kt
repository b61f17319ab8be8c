package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import at.upstream.citymobil.api.model.user.model.vehicle.Vehicle
import com.squareup.moshi.JsonClass

/**
 * A login of a customer; the keys are those of TenantUserJsonAdapter, in its constructor order.
 */
@JsonClass(generateAdapter = true)
data class TenantUser(
    val id: Long = 0L,
    val firstname: String? = null,
    val lastname: String? = null,
    val username: String? = null,
    val notificationEmail: String? = null,
    val password: String? = null,
    val isActive: Boolean = false,
    val tenant: Tenant? = null,
    val notificationMSISDN: String? = null,
    val vehicles: List<Vehicle> = emptyList(),
    val tenantUserCards: List<UserCard> = emptyList(),
    val tenantUserPaymentOptions: List<UserCard> = emptyList(),
    val subscriptions: List<Any> = emptyList(),
    val enforcePwdChange: Boolean? = null,
    val status: String? = null,
    val tenantTerms: TenantTerms? = null,
    val refreshToken: String? = null,
    val customerId: String = ""
)
