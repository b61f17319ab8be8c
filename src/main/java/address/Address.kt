package address

/**
 * A postal address of the signed-in user (User.mainAddress), built from the customer's first
 * address.
 */
data class Address(
    val streetName: String? = null,
    val houseNumber: String? = null,
    val city: String? = null,
    val zipCode: String? = null
)
