/*
 * Picks a column width from the length of the first non-null line title.
 */
package app.lines

import at.upstream.citymobil.api.model.lines.Line

fun computeColumnWidth(list: List<Line>): Int =
    when (list.mapNotNull { it.title?.length }.firstOrNull()) {
        4 -> 60
        2 -> 36
        else -> 48
    }
