/*
 * Serializable record with optional edgeId and line, plus start and end times; omitted times
 * default to OffsetDateTime.now() at construction, so two defaulted instances can differ.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class DynamicInformation(
    val edgeId: String? = null,
    val start: OffsetDateTime = OffsetDateTime.now(),
    val end: OffsetDateTime = OffsetDateTime.now(),
    val line: Line? = null
) : Serializable
