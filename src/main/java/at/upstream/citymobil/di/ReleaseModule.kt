/*
 * Supplies the OkHttp interceptor for this variant, a new LoggingInterceptor on each call.
 */
package at.upstream.citymobil.di

import at.upstream.citymobil.api.interceptors.LoggingInterceptor
import okhttp3.Interceptor

abstract class ReleaseModule {

    companion object {
        fun provideInterceptor(): Interceptor {
            return LoggingInterceptor()
        }
    }
}
