/*
 * Builds a BeamAuthComponent through the Dagger-generated factory. The application, app key, base
 * URL, HTTP client provider, Moshi and analytics become the component's bound inputs.
 */
package at.upstream.auth.di

import android.app.Application
import at.upstream.common.Analytics
import com.squareup.moshi.Moshi
import app.network.HttpClientProvider
import okhttp3.HttpUrl

object AuthenticationModule {
    fun createAuthComponent(
        application: Application,
        authAppKey: String,
        baseUrl: HttpUrl,
        okHttpProvider: HttpClientProvider,
        moshi: Moshi,
        analytics: Analytics
    ): BeamAuthComponent {
        return DaggerBeamAuthComponent
            .factory()
            .create(
                application,
                authAppKey,
                baseUrl,
                okHttpProvider,
                moshi,
                analytics
            )
    }
}
