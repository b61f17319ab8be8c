/*
 * Header model whose JSON form is handled by HeaderJsonAdapter; only linkText may be null.
 */
package at.upstream.citymobil.api.model.campaign

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Header(
    val name: String,
    val title: String,
    val linkText: String?,
    val bannerImages: List<ImageResource>
)
