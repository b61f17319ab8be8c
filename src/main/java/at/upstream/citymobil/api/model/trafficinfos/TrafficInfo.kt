package at.upstream.citymobil.api.model.trafficinfos

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * Unset fields keep these defaults when they are absent from JSON.
 */
@JsonClass(generateAdapter = true)
data class TrafficInfo(
        var id: Long = UNKNOWN_ID,
        val category: String? = null,
        val title: String? = null,
        val text: String? = null,
        val name: String? = null,
        val timeStarted: Date? = null,
        val timeResumed: Date? = null,
        val timeEnded: Date? = null,
        val trafficInfoDetails: TrafficInfoDetail? = null,
        var lines: List<Line> = emptyList()
) : Serializable {

    /**
     * True, if the traffic info has no end date, its end date is in future (beyond now)
     * OR if the detail is permanently blocked. Otherwise false.
     */
    val isPermanentBlocked: Boolean
        get() = timeEnded?.after(Date(System.currentTimeMillis())) ?: true ||
                isPermanentBlockedDetail

    val isPermanentBlockedDetail: Boolean
        get() = trafficInfoDetails != null && trafficInfoDetails.isPermanentBlocked

    val description: String?
        get() = trafficInfoDetails?.description

    /**
     * Defaults to 1 without details.
     */
    val priority: Long
        get() = trafficInfoDetails?.priority ?: 1

    /**
     * Defaults to -1 without details.
     */
    val trafficInfoCategoryId: Long
        get() = trafficInfoDetails?.trafficInfoCategoryId ?: -1

    companion object {
        const val UNKNOWN_ID: Long = -1
    }
}
