/*
 * Toggles a line direction: H becomes R, UNKNOWN stays UNKNOWN, and any other value becomes H.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

fun Line.Direction.nextDirection(): Line.Direction {
    if (this == Line.Direction.UNKNOWN) {
        return Line.Direction.UNKNOWN
    } else if (this == Line.Direction.H) {
        return Line.Direction.R
    }
    return Line.Direction.H
}
