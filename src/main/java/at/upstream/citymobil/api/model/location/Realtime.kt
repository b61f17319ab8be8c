/*
 * Mutable JSON model of realtime display options, read and written through a Moshi adapter that
 * Moshi generates for it. Every field may be null except showFirstLast and showTour, which default
 * to false when absent.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Realtime(
    var deliver: Boolean? = null,
    var barrierFree: Boolean? = null,
    var max: Int? = null,
    var start: OffsetDateTime? = null,
    var end: OffsetDateTime? = null,
    var lines: List<String>? = null,
    var lineIds: List<String>? = null,
    var types: List<String>? = null,
    var showFirstLast: Boolean = false,
    var provider: List<LocationProviderEnum>? = null,
    var showTour: Boolean = false,
    )
