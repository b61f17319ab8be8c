/*
 * City-specific marker overrides checked first by MarkerUtil; both return null, so generic rules
 * always apply.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Line
import com.google.android.gms.maps.model.BitmapDescriptor

object MarkerUtilCity {

    fun findCityMarker(line: Line): BitmapDescriptor? {
        return null
    }

    fun findCityPin(lines: List<Line>): MarkerIconPair? {
        return null
    }
}
