/*
 * Holds five optional strings, each null by default, with a generated Moshi adapter and Java
 * serialization support.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrafficInfoAttribute(
    val reason: String? = null,
    val location: String? = null,
    val station: String? = null,
    val status: String? = null,
    val towards: String? = null
) : Serializable
