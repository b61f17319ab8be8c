/*
 * Models one journey edge as a nullable type plus nullable properties, both optional.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Edge(
    val type: String? = null,
    val properties: EdgeProperties? = null
) : Serializable
