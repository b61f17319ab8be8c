/*
 * Only type has no default, so id, name and operator fall back to their defaults when omitted.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportLine internal constructor(
    val id: String = "",
    val name: String? = "",
    val operator: Operator? = null,
    val type: PublicTransportLineType
)
