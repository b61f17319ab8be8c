/*
 * Holds one ticket booking as Moshi reads and writes it: only id is required, and every other
 * field may be absent and then defaults to null.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Booking(

    val id: Long,
    val serviceProduct: ServiceProduct? = null,
    val externalTransactionId: String? = null,
    val locationNameFrom: String? = null,
    val locationNameTo: String? = null,
    val startTime: Date? = null,
    val endTime: Date? = null,
    val location: Feature? = null
)
