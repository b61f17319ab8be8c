/*
 * Immutable JSON model pairing an integer value with an offset timestamp.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class AgeRequirement(
    val value: Int,
    val at: OffsetDateTime
)
