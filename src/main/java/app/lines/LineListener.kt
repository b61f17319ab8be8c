package app.lines

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature

/**
 * Clicks on a line or on a stop of a line. The rows call [onLineClick], [onLineClicked] and
 * [onStopClick]; each screen overrides the handlers it needs (the lines list [onLineSelected] and
 * [onLineFeatureSelected]; line detail, departures and notification topics [onLineClicked] and
 * [onLineStopClicked]).
 */
interface LineListener {

    fun onLineSelected(line: Line) {}

    fun onLineClicked(line: Line) {}

    fun onLineFeatureSelected(line: Line, item: Feature) {}

    fun onLineStopClicked(line: Line, item: Feature) {}

    /** A line of the lines list was tapped. */
    fun onLineClick(line: Line) {
        onLineSelected(line)
        onLineClicked(line)
    }

    /** A stop of a line was tapped. */
    fun onStopClick(line: Line, item: Feature) {
        onLineFeatureSelected(line, item)
        onLineStopClicked(line, item)
    }
}
