/*
 * Models a ticket service product for Moshi JSON decoding. Every property has a default, so a key
 * missing from the payload still produces a usable instance. The nested Service, CancelationType
 * and ServiceProductInfoType values are kept as decoded objects.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

/**
 * Unlike the other flags, notReusable defaults to true, so a product whose JSON omits it counts as
 * not reusable.
 */
@JsonClass(generateAdapter = true)
data class ServiceProduct(
    val id: Int = 0,
    val name: String? = null,
    val code: String? = null,
    val teaser: String? = null,
    val description: String? = null,
    val bookable: Boolean = false,
    val cancelable: Boolean = false,
    val validFrom: String? = null,
    val service: Service? = null,
    val cancelationType: CancelationType? = null,
    val priceInfoType: ServiceProductInfoType? = null,
    val calculationType: ServiceProductInfoType? = null,
    val bookingType: ServiceProductInfoType? = null,
    val unitType: ServiceProductInfoType? = null,
    val reservationType: ServiceProductInfoType? = null,
    val settlementType: ServiceProductInfoType? = null,
    val cachedSalesPrice: Float = 0.0f,
    val validityDuration: Int = 0,
    val notReusable: Boolean = true,
    val startLocationRequired: Boolean = false,
    val endLocationRequired: Boolean = false
) {
    companion object {
        const val CODE_EOS_LIBRARY = "eos_dummy"
    }
}
