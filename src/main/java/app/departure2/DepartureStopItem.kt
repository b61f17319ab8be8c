/*
 * Holds the feature and line that a detail request is built from.
 */
package app.departure2

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature

data class DepartureStopItem(
        val feature: Feature,
        val line: Line
)
