/*
 * Info point tying a feature to a title, opening times and lines; all four fields are required.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoPoint(
    val feature: Feature,
    val title: String,
    val openingHours: List<OpeningTime>,
    val lines: List<Line>
)
