/*
 * Builds the Retrofit-backed API interfaces for authentication and customer calls, plus an OkHttp
 * client with request logging. The three create functions share one recipe: Moshi for JSON bodies,
 * RxJava 3 call adapters for reactive return types, the given base URL, and a LazyCallFactory that
 * wraps the client Provider. They differ only in the interface handed to Retrofit.create.
 */
package at.upstream.auth.di

import at.upstream.auth.beam.BeamAuthApi
import at.upstream.common.LazyCallFactory
import at.upstream.citymobil.api.interceptors.LoggingInterceptor
import javax.inject.Provider
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import app.beam.BeamApi
import app.beam.CustomerApi
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

internal object AuthImplModule {

    /**
     * The client arrives as a Provider and is handed to LazyCallFactory unresolved; nothing in
     * this function calls get on it.
     */
    fun createAuthService(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): BeamApi {
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        // Retrofit requires a base URL before build, and build throws IllegalStateException
        // without one.
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(okHttpClient))
        return builder.build().create(BeamApi::class.java)
    }

    fun createBeamAuthApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): BeamAuthApi {
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(okHttpClient))
        return builder.build().create(BeamAuthApi::class.java)
    }

    fun createLegacyAuthApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): CustomerApi {
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(okHttpClient))
        return builder.build().create(CustomerApi::class.java)
    }

    /**
     * newBuilder shares the given client's connection pool and dispatcher. LoggingInterceptor is
     * added as a network interceptor, so it sees each request as sent over the wire, including
     * redirects and retries. The passed client itself is not changed.
     */
    fun withNetworkInterceptor(okHttpClient: OkHttpClient): OkHttpClient {
        return okHttpClient
            .newBuilder()
            .addNetworkInterceptor(LoggingInterceptor())
            .build()
    }
}
