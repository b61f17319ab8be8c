package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class Customer(

    /**
     * The customer id.
     */
    var id: Long?,

    /**
     * Firstname of the user.
     */
    var firstname: String? = null,

    /**
     * Lastname of the user.
     */
    var lastname: String? = null,

    /**
     * The birthdate of the customer.
     */
    var birthdate: LocalDate? = null,

    /**
     * The customer type.
     */
    val customerType: CustomerType? = null,

    /**
     * The tenant of the customer.
     */
    val tenant: Tenant? = null,

    /**
     * The users belonging to this customer.
     */
    val tenantUsers: List<TenantUser> = emptyList(),

    /**
     * The customer's addresses
     */
    val customerAddresses: List<CustomerAddress>? = emptyList(),

    /**
     * The customer statuses.
     */
    val customerStatuses: List<CustomerStatus> = emptyList(),

    /**
     * The customers status.
     */
    val status: String? = null,

    /**
     * The payment token.
     */
    val paymentToken: String? = null
) {

    val firstTenantUser
        get() = tenantUsers.firstOrNull()

    /**
     * @return true, when the customer has an address filled in.
     */
    fun hasAddress(): Boolean {
        // Only the first address is checked; a null or empty list gives false.
        return customerAddresses?.firstOrNull()?.isRequiredFieldsFilled() ?: false
    }

    /**
     * @return true, when the customer has all required fields filled in.
     */
    fun areRequiredFieldsFilled(): Boolean {
        return firstname.isNullOrEmpty().not() &&
            lastname.isNullOrEmpty().not() &&
            birthdate != null
    }

    /**
     * @return The loginname of the given user, either taken from the customer, or if that is not set, from the tenant user
     */
    fun buildLoginName(): String {
        val loginName = firstname.orEmpty() + " " + lastname.orEmpty()
        // With both names missing the joined string is a single space, which is blank, so the
        // first tenant user's username is used, or an empty string if there are no tenant users.
        // Trim drops the separator when only one name is set, e.g. "Anna" plus no lastname gives
        // "Anna".
        return (loginName.takeIf { it.isNotBlank() } ?: this.firstTenantUser?.username.orEmpty()).trim()
    }
}
