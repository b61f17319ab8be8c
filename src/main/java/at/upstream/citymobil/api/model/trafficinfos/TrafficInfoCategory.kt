/*
 * Serializable category record that Moshi reads and writes; both ids default to 0 when absent.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoCategory(
    val id: Long = 0,
    val trafficInfoCategoryGroupId: Long = 0,
    val name: String? = null,
    val title: String? = null
) : Serializable
