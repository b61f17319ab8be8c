/*
 * Carries the Line objects for a terminal stop, an empty list when not given.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TerminalStopResponse (
  public val lines: List<Line> = emptyList()
)
