/*
 * Dagger bindings that expose the session and navigator from AuthDependencies, and the ticket
 * source and navigator from TicketDependencies, as separately injectable types. The same bindings
 * supply analytics, a Timber tree, a device-state callback, the HTTP client provider and a
 * tracking id. Nothing here is scoped, so each injection calls its provider again.
 */
package at.upstream.citymobil.di

import at.upstream.citymobil.common.CrashlyticsTree
import at.upstream.citymobil.feature.analytics.AnalyticsLogger
import at.upstream.citymobil.feature.analytics.MetaTracker
import at.upstream.common.Analytics
import app.auth.AuthDependencies
import app.auth.AuthNavigator
import app.auth.AuthSession
import dagger.Module
import dagger.Provides
import app.navigation.TicketDependencies
import app.navigation.TicketListSource
import app.navigation.TicketNavigator
import app.network.HttpClientProvider
import timber.log.Timber

@Module
abstract class AppModule {

    @Module
    companion object {

        @Provides
        fun provideAuthenticator(
            authenticationContract: AuthDependencies,
        ): AuthSession = authenticationContract.session

        @Provides
        fun provideSessionStore(
            authenticationContract: AuthDependencies,
        ): AuthNavigator = authenticationContract.navigator

        @Provides
        fun provideAnalytics(): Analytics {
            return AnalyticsLogger()
        }

        @Provides
        fun provideCrashlyticsTree(): Timber.Tree {
            return CrashlyticsTree()
        }

        @Provides
        fun provideTicketingApi(
            ticketingContract: TicketDependencies,
        ): TicketListSource = ticketingContract.ticketSource

        @Provides
        fun provideTicketStore(
            ticketingContract: TicketDependencies,
        ): TicketNavigator = ticketingContract.navigator

        @Provides
        fun provideMetaTrackerCallback(tracker: javax.inject.Provider<MetaTracker>): () -> Unit = { tracker.get().logDeviceState() }

        /**
         * Binds the component itself, so AppComponent must implement HttpClientProvider.
         */
        @Provides
        fun provideComponent(appComponent: AppComponent): HttpClientProvider = appComponent

        @Provides
        fun getTrackingId(): String {
            // Every unqualified String injected from this graph receives this constant.
            return "TRACKING_ID_PLACEHOLDER"
        }
    }
}
