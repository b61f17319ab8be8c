/*
 * Implements LocationRepository by passing each call, with its arguments unchanged, to
 * GoogleLocationDataSource: coordinates go to reverse geocoding, names go to forward geocoding,
 * and both location streams pass straight through.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.data.GoogleLocationDataSource

class GoogleLocationRepository(
        private val googleLocationDataSource: GoogleLocationDataSource
        ) : LocationRepository {

    override fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
            googleLocationDataSource.reverseGeocode(latitude, longitude, maxResults)

    override fun getFromLocationName(locationName: String, maxResults: Int) =
            googleLocationDataSource.forwardGeocode(locationName, maxResults)

    override fun observeLastLocation() =
            googleLocationDataSource.getCurrentLocation2()

    override fun observeLocationUpdates() =
        googleLocationDataSource.observeDefaultLocationUpdates()

}
