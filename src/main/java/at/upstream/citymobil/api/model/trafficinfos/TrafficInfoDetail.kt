/*
 * Serializable traffic detail record that Moshi reads and writes, with an isPermanentBlocked check
 * based on timeEnded.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * When a key is absent, trafficInfoCategoryId is -1, the lists are empty and the times are null;
 * description alone can be reassigned.
 */
@JsonClass(generateAdapter = true)
data class TrafficInfoDetail(
    val trafficInfoCategoryId: Long = -1L,
    val priority: Long = 0,
    val owner: String? = null,
    var description: String? = null,
    val relatedLines: List<String> = emptyList(),
    val relatedStops: List<Long> = emptyList(),
    val relatedLocations: List<Long> = emptyList(),
    val timeStarted: Date? = null,
    val timeEnded: Date? = null,
    val attributes: TrafficInfoAttribute? = null
) : Serializable {

    // Blocked while there is no end time or the end time still lies ahead
    val isPermanentBlocked: Boolean
        get() = timeEnded == null || timeEnded.after(Date(System.currentTimeMillis()))
}
