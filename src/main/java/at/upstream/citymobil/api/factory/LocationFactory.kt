/*
 * Builds LocationRequest objects for nearby lookups, location-group lookups and text searches.
 * Every request is centred on a single point Feature made by createPointFeature. The search
 * builders use the latest location update and fall back to the fixed default point when there is
 * none. Both search builders apply the vao sort through applyVaoSort and differ only in whether
 * Google group types are merged into the provider types.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.App
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.mergeWith
import at.upstream.citymobil.config.ConfigParams
import com.google.android.gms.maps.model.LatLng
import java.util.Arrays
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

object LocationFactory {

    fun createLocationRequest(
            location: LatLng,
            locationGroups: Set<Long>? = null,
            types: Map<LocationProviderEnum, List<LocationGroupType>>? = null,
            start: Long? = null,
            end: Long? = null,
            limit: Int = 25,
            radius: Int = 5000
    ): LocationRequest {
        val request = LocationRequest()
        val realtime = Realtime()
        realtime.deliver = true
        // Nearby requests always cap realtime at 2, with no option to turn the cap off.
        realtime.max = 2
        if (start != null) {
            realtime.start = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        if (end != null) {
            realtime.end = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).toOffsetDateTime()
        }
        request.realtime = realtime
        request.types = types
        request.locationGroups = locationGroups
        val point = createPointFeature(location.latitude, location.longitude)
        // Exactly one centre point is sent; the first Locations argument stays null.
        request.locations = Locations(null, Arrays.asList(point))
        request.lines = true
        request.limit = limit
        request.radius = radius
        request.includeOffersAndTickets = true
        return request
    }

    /**
     * Every point is tagged as an address, and the optional label becomes its title.
     */
    fun createPointFeature(latitude: Double, longitude: Double, label: String? = null): Feature {
        // The coordinates go longitude first, so latitude 48.2 and longitude 16.37 become [16.37,
        // 48.2].
        val geometry = Geometry("Point", listOf(longitude, latitude))
        val properties = Properties(locationGroupType = LocationGroupType.address, title = label)
        return Feature("Feature", geometry, properties)
    }

    fun createLocationGroupRequest(locationGroupId: Long): LocationRequest {
        val request = LocationRequest()
        // Group lookups use fixed values of 50 results within 15000 around the default location.
        // They ignore the user's position and set no realtime block.
        request.limit = 50
        request.radius = 15000
        request.locations = Locations(null, Arrays.asList(defaultLocation()))
        request.types = LocationGroupTypeUtil.localGroupTypes
        request.locationGroups = setOf(locationGroupId)
        return request
    }

    // Создаем запрос для QUERY с координатами в поле locations
    fun createSearchRequest(search: String): LocationRequest {
        val request = LocationRequest()
        request.search = search
        applyVaoSort(request)
        // Adds the Google group types to the configured provider types through mergeWith;
        // createFilteredSearchRequest leaves them out.
        request.types = ConfigParams.groupTypesByProvider.mergeWith(LocationGroupTypeUtil.googleGroupTypes)
        request.lines = true
        request.limit = 15
        request.radius = 10000
        // This is null until locationUpdates has a value; the coordinate is taken from the first
        // component of that value.
        val coordinates = App.instance.mapRepository.locationUpdates.value?.first
        request.locations =
            coordinates?.let { latLng -> Locations(null, listOf(createPointFeature(latLng.latitude, latLng.longitude))) }
                ?: Locations(
                    null,
                    listOf(defaultLocation())
                )
        request.filterType = "disting"
        // Search requests exclude offers and tickets, while createLocationRequest includes them.
        request.includeOffersAndTickets = false
        return request
    }

    fun defaultLocation(): Feature {
        return createPointFeature(
            DefaultLocation.defaultLatitude,
            DefaultLocation.defaultLongitude,
            "Hauptbahnhof"
        )
    }

    /**
     * Same request as createSearchRequest, but its types come only from
     * ConfigParams.groupTypesByProvider.
     */
    fun createFilteredSearchRequest(search: String): LocationRequest {
        val request = LocationRequest()
        request.search = search
        applyVaoSort(request)
        request.types = ConfigParams.groupTypesByProvider
        request.lines = true
        request.limit = 15
        request.radius = 10000
        val coordinates = App.instance.mapRepository.locationUpdates.value?.first
        request.locations =
            coordinates?.let { latLng -> Locations(null, listOf(createPointFeature(latLng.latitude, latLng.longitude))) }
                ?: Locations(
                    null,
                    Arrays.asList(defaultLocation())
                )
        request.filterType = "disting"
        request.includeOffersAndTickets = false
        return request
    }

    /**
     * Mutates the given request and replaces any sort it already had.
     */
    fun applyVaoSort(request: LocationRequest) {
        val sort = Sort()
        sort.vao = true
        request.sort = sort
    }
}
