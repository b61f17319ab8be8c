/*
 * Holds realtime details for one line (category, direction, operator, vehicle type, platform,
 * traffic info ids and RealtimeData entries), which Moshi decodes through
 * RealtimeDetailJsonAdapter, and can reduce itself to a Line.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A key absent from the JSON gets the default below, but an explicit JSON null for barrierFree or
 * either list fails decoding.
 */
@JsonClass(generateAdapter = true)
data class RealtimeDetail(
        val category: String? = null,
        val line: String? = null,
        val lineId: String? = null,
        val direction: String? = null,
        val towards: String? = null,
        val operatorCode: String? = null,
        val operatorText: String? = null,
        val operatorId: String? = null,
        val type: VehicleType? = null,
        val barrierFree: Boolean = false,
        val platform: String? = null,
        val trafficInfoIds: List<Long> = emptyList(),
        val realtimeData: List<RealtimeData> = emptyList()
) : Serializable {

    /**
     * Keeps only lineId, line (as title), type and operatorText, so nulls carry over as they are.
     */
    fun toLine() = Line(
            lineId = lineId,
            title = line,
            type = type,
            operatorText = operatorText
    )
}
