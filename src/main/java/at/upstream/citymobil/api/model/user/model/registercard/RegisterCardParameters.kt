/*
 * Holds the nullable fields of a card registration request, each defaulting to null, and can fill
 * in the name fields from a customer.
 */
package at.upstream.citymobil.api.model.user.model.registercard

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterCardParameters(
    var firstname: String? = null,
    var lastname: String? = null,
    var email: String? = null,
    var username: String? = null,
    var password: String? = null,
    var address: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var countrycode: String? = null,
    var type: String? = null
) {
    /**
     * Copies only the first and last name; every other field keeps whatever value it already had.
     */
    fun setFieldsFromCustomer(customer: Customer) {
        firstname = customer.firstname
        lastname = customer.lastname
    }
}
