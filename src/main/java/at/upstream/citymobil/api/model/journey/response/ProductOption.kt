/*
 * Holds a product option's price, VAT and five text fields; each field defaults to 0.0 or "", so
 * the JSON adapter can still build one when keys are missing.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductOption constructor(
        val price: Double = 0.0,
        val vat: Double = 0.0,
        val productReference: String = "",
        val offerOptionId: String = "",
        val optionType: String = "",
        val choice: String = "",
        val name: String = ""
) : Serializable
