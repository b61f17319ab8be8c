/*
 * Holds one journey segment, mapped to JSON through Moshi and Serializable for Java serialization.
 * Every field has a default, so any field may be absent.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumModality
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Segment(
    val path: List<@JvmSuppressWildcards Path> = emptyList(),
    val startDate: OffsetDateTime = OffsetDateTime.now(),
    val endDate: OffsetDateTime = OffsetDateTime.now(),
    val offerGroup: String? = null,

    val ticket: Long? = null,

    val offerTicket: Long? = null,

    val operator: String? = null,

    val type: EnumModality? = null,

    val polyline: String? = null,

    val dynamicInformation: List<@JvmSuppressWildcards DynamicInformation> = emptyList(),

    val trafficInfoIds: List<Long> = emptyList(),

    val tripOverheadTime: TripOverheadTime? = null
) : Serializable {

    /**
     * Prefers ticket, then offerTicket, and gives 0 when both are null; for example, ticket = null
     * and offerTicket = 42 gives 42.
     */
    val ticketId: Long
        get() = ticket ?: offerTicket ?: 0

    fun hasTrafficInfoIds() = trafficInfoIds.isNotEmpty()
}
