/*
 * Holds the single required customer object parsed from a Moshi JSON response.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteCustomerResponse(

    val customer: Customer
)
