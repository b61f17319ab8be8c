/*
 * Serializable category group record that Moshi maps from JSON; id defaults to 0 when absent.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoCategoryGroup(
        val id: Long = 0,
        val name: String? = null
) : Serializable
