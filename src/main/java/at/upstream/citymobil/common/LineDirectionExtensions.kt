package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

/**
 * The other direction of a line: H and R swap; UNKNOWN stays UNKNOWN.
 */
fun Line.Direction.opposite(): Line.Direction = when (this) {
    Line.Direction.H -> Line.Direction.R
    Line.Direction.R -> Line.Direction.H
    Line.Direction.UNKNOWN -> Line.Direction.UNKNOWN
}
