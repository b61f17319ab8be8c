package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line
import timber.log.Timber

object DirectionUtil {

    fun getDefaultDirection() = Line.Direction.H

    fun parseDirection(direction: String?): Line.Direction? {
        // The input is trimmed and case-insensitive, so " h " gives H. A null input or unrecognised
        // text gives null.
        return when (direction?.trim()?.uppercase()) {
            "H" -> Line.Direction.H
            "R" -> Line.Direction.R
            null -> null
            else -> {
                Timber.i("Direction not found $direction")
                null
            }
        }
    }
}
