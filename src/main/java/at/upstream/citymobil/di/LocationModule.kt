/*
 * Supplies the LocationRepository as a GoogleLocationRepository built on the given
 * GoogleLocationDataSource; being open, a subclass may return another implementation.
 */
package at.upstream.citymobil.di

import at.upstream.citymobil.data.GoogleLocationDataSource
import at.upstream.citymobil.repository.GoogleLocationRepository
import at.upstream.citymobil.repository.LocationRepository

open class LocationModule {

    open fun provideLocationRepository(
        googleLocationDataSource: GoogleLocationDataSource
    ): LocationRepository {
        return GoogleLocationRepository(googleLocationDataSource)
    }

}
