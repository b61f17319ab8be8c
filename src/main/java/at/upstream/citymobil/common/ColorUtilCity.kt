/*
 * City-specific hooks that ColorUtil consults first; both return null, so its generic tables
 * decide.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line

object ColorUtilCity {

    fun forCityLine(line: Line?, lookup: Boolean): ColorRes2? {
        return null
    }

    fun forCityLineFallback(line: Line?, lookup: Boolean): ColorRes2? {
        return null
    }
}
