/*
 * Holds one trip option: its times, duration, distance, CO2, segments and operators. Moshi reads
 * and writes it through a generated adapter.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.enums.EnumProductInfoTypeName
import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

/**
 * A missing startDate or endDate becomes the current time at construction; price is the only
 * mutable field.
 */
@JsonClass(generateAdapter = true)
data class Trip(
    val id: String? = null,
    val startDate: OffsetDateTime = OffsetDateTime.now(),
    val endDate: OffsetDateTime = OffsetDateTime.now(),
    val duration: Long = 0,
    val distance: Long = 0,
    val co2: Double = 0.0,
    val polyline: String? = null,
    val segments: List<Segment> = emptyList(),
    val operators: List<String> = emptyList(),
    val changes: Int = 0,
    var price: Double = 0.0,
    val type: String? = null,
    val priceInfoType: EnumProductInfoTypeName? = null
) : Serializable
