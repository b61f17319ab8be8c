/*
 * Converts transit line data into names and identifiers. getStopLineNames and getLocationLineNames
 * walk a monitor item's child features, flatten their realtime details, and collect the distinct
 * line names that pass MonitorUtil.matchesFavorite and carry realtime data; they differ only in
 * where the feature comes from. The metro helpers map titles such as "u3" onto the MetroLine enum,
 * and toLine turns a route-API PublicTransportLine into the Line model.
 */
package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.mapper.RouteMapper
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.linzmobil.R
import at.upstream.route.api.model.PublicTransportLine
import app.monitor.model.MonitorFeatureDetailItem
import java.util.Locale

object LineUtil {

    /**
     * Trams whose operator is wlb get a fixed string resource as their name, and every other line
     * falls back to its title.
     */
    fun getLineDisplayName(line: Line, context: Context) =
        with(line.findOperator()) {
            when {
                this == Operator.wlb && line.type == VehicleType.tram -> R.string.accessibility_label_linesaservices_wlb
                else -> null
            }?.let { context.getString(it) } ?: line.title
        }

    fun getStopLineNames(item: MonitorFeatureDetailItem?, checkDirection: Boolean): HashSet<String> {
        val feature = item?.feature
        val lineNames: HashSet<String> = HashSet(0)
        // A null item or feature yields an empty set rather than null.
        if (item == null || feature == null) {
            return lineNames
        }
        // Keeps only details that match the item, carry realtime data and have a non-empty line
        // name; that last filter guarantees the !! below.
        val details = feature.properties?.children?.features?.flatMap { it.properties?.details ?: emptyList() }
            ?.filter { MonitorUtil.matchesFavorite(item, it.line, it.direction, checkDirection) }
            ?.filter { it.realtimeData.isNotEmpty() && !it.line.isNullOrEmpty() }
            ?.sortedWith(compareBy(RealtimeDetail::type, RealtimeDetail::line))
        // Adding to the set drops duplicates, so two details for the same line give one entry.
        details?.map { lineNames.add(it.line!!) }
        return lineNames
    }

    fun getLocationLineNames(item: MonitorFeatureDetailItem, checkDirection: Boolean): HashSet<String> {
        val lineNames = HashSet<String>()
        // Only the first location feature of the item's detail is read; if any link in the chain
        // is null, the set stays empty.
        val feature = item.detail?.locations?.features?.firstOrNull()

        val details = feature?.properties?.children?.features?.flatMap { it.properties?.details ?: emptyList() }
            ?.filter { MonitorUtil.matchesFavorite(item, it.line, it.direction, checkDirection) }
            ?.filter { it.realtimeData.isNotEmpty() && !it.line.isNullOrEmpty() }
            ?.sortedWith(compareBy(RealtimeDetail::type, RealtimeDetail::line))
        details?.map { lineNames.add(it.line!!) }
        return lineNames
    }

    fun parseLineId(name: String?): MetroLine? {
        // Lowercasing makes the match case-insensitive, so "U3" and "u3" both give U3, while null
        // or any other name gives null.
        return when (name?.lowercase(Locale.getDefault())) {
            "u1" -> MetroLine.U1
            "u2" -> MetroLine.U2
            "u3" -> MetroLine.U3
            "u4" -> MetroLine.U4
            "u5" -> MetroLine.U5
            "u6" -> MetroLine.U6
            else -> null
        }
    }

    fun getMetroLines(lines: List<Line>): List<MetroLine> {
        return lines
            .filter { it.type == VehicleType.metro }
            .mapNotNull { parseLineId(it.title ?: it.lineId) }
    }

    enum class MetroLine {
        U1, U2, U3, U4, U5, U6
    }

    fun toLine(line: PublicTransportLine): Line {
        // id and name go by position into Line's first two parameters; the type is converted
        // through RouteMapper, and a missing operator gives a null operatorText.
        return Line(
            line.id,
            line.name,
            RouteMapper.toVehicleType(line.type),
            operatorText = line.operator?.name,
        )
    }

}
