/*
 * Serializable product info type whose id defaults to 0 and whose name and description are
 * optional; the annotation requests a Moshi adapter.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ProductInfoTypeModel(
    val id: Int = 0,

    val name: EnumProductInfoTypeName? = null,

    val description: String? = null
) : Serializable
