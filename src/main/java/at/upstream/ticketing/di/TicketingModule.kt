/*
 * Creates the ticketing Dagger component from the app-level dependencies passed in, as the single
 * place these values enter it.
 */
package at.upstream.ticketing.di

import android.app.Application
import at.upstream.common.Analytics
import app.auth.AuthNavigator
import app.auth.AuthSession
import com.squareup.moshi.Moshi
import app.ticketing.TicketingConfig
import app.network.HttpClientProvider
import okhttp3.HttpUrl
import app.search2.LocationSearchApi

internal object TicketingModule {

    fun createTicketingComponent(
        application: Application,
        authAppKey: String,
        okHttpProvider: HttpClientProvider,
        baseUrl: HttpUrl,
        moshi: Moshi,
        authentication: AuthNavigator,
        authManager: AuthSession,
        analytics: Analytics,
        ticketingConfig: TicketingConfig,
        locationSearchApi: LocationSearchApi
    ): TicketingComponent {
        // The arguments are passed by position, so their order must match the parameters of the
        // factory's create method.
        return DaggerBeamTicketingComponent.factory().create(
            application,
            authAppKey,
            okHttpProvider,
            baseUrl,
            moshi,
            authentication,
            authManager,
            analytics,
            ticketingConfig,
            locationSearchApi)
    }
}
