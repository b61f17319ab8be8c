/*
 * Builds LocationDetailRequest objects that ask for realtime data for given external ids.
 * createForFeature and createByExternalIds set up realtime the same way: configured providers,
 * delivery on, an optional cap of two entries, an optional start/end window, and the barrier-free
 * flag from global preferences. createForLine instead targets one line from the start of a chosen
 * day, and picks its provider set by whether that day is today.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.detail.request.LocationDetailRequest
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.config.ConfigParams
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

object LocationDetailFactory {

    fun createForFeature(
        feature: Feature,
        countLimit: Boolean,
        start: Long?,
        end: Long?,
    ): LocationDetailRequest {
        val request = LocationDetailRequest()
        // Gives an empty list when the feature, its properties or its externalId is null.
        request.externalIds = listOfNotNull(feature.properties?.externalId)
        val realtime = Realtime()
        realtime.provider = ConfigParams.ezpProviders
        realtime.deliver = true
        if (countLimit) {
            // Without countLimit, max keeps whatever default Realtime has.
            realtime.max = 2
        }
        if (start != null) {
            // Epoch millis are read in the device's default zone, so 0 on a UTC+1 device becomes
            // 1970-01-01T01:00+01:00.
            realtime.start = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        if (end != null) {
            realtime.end = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        // When the preference is off, barrierFree is left at its Realtime default rather than set
        // to false.
        if (PreferenceHelper.isBarrierFree) {
            realtime.barrierFree = true
        }
        request.realtime = realtime
        return request
    }

    fun createByExternalIds(
        countLimit: Boolean,
        externalId: List<String?>,
        start: Long? = null,
        end: Long? = null,
    ): LocationDetailRequest {
        val request = LocationDetailRequest()
        // The cast does not filter anything, so null entries in externalId reach the request as
        // they are, unlike the listOfNotNull path in createForFeature.
        @Suppress("UNCHECKED_CAST")
        request.externalIds = externalId as List<String>
        val realtime = Realtime()
        realtime.provider = ConfigParams.ezpProviders
        realtime.deliver = true
        if (countLimit) {
            realtime.max = 2
        }
        if (start != null) {
            realtime.start = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        if (end != null) {
            realtime.end = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        if (PreferenceHelper.isBarrierFree) {
            realtime.barrierFree = true
        }
        request.realtime = realtime
        return request
    }

    fun createForLine(externalId: String?, line: Line, date: Long): LocationDetailRequest {
        val request = LocationDetailRequest()
        request.externalIds = listOfNotNull(externalId)
        val realtime = Realtime()
        val lineDate = Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()).toLocalDate()
        val localDateTime = lineDate.atStartOfDay()
        // Compares against today in the same default zone; a date of today uses ezpProviders and
        // any other day uses vaoProviders.
        if (lineDate == LocalDate.now()) {
            realtime.provider = ConfigParams.ezpProviders
        } else {
            realtime.provider = ConfigParams.vaoProviders
        }
        realtime.showTour = false
        // The window always starts at local midnight of the chosen day, whatever time of day
        // `date` held.
        realtime.start = localDateTime.atZone(ZoneId.systemDefault()).toOffsetDateTime()
        realtime.deliver = true
        with(line) {
            // Prefers the title; if the title is null, lineId is used, and the call throws when
            // both are null.
            realtime.lines = listOf(title ?: lineId!!)
            // lineIds is only sent when the line has a lineId.
            realtime.lineIds = if (lineId != null) listOf(lineId!!) else null
            realtime.types = listOf(type.toString())
        }
        realtime.showFirstLast = true
        request.realtime = realtime
        return request
    }
}
