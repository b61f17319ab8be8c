/*
 * Holds one node with an optional type string, geometry and properties, each null when not given.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Geometry
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Node(
    val type: String? = null,
    val geometry: Geometry? = null,
    val properties: NodeProperties? = null
) : Serializable
