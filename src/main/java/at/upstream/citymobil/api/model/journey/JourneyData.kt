/*
 * Serializable journey request with optional from and to features, a required request time and an
 * arrivalDeparture string; only from can be reassigned after construction.
 */
package at.upstream.citymobil.api.model.journey

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class JourneyData(

    var from: Feature?,
    val to: Feature?,
    val requestDate: OffsetDateTime,
    val arrivalDeparture: String

) : Serializable{
    companion object {
        const val DEPARTURE = "departure"
        const val ARRIVAL = "arrival"
    }
}
