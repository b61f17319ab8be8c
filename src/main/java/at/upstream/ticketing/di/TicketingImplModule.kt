/*
 * Builds the ticketing module's Retrofit API clients, its Room database and OkHttp clients with
 * NetworkInterceptor added. Each provide*Api method picks lists of converter and call-adapter
 * factories and hands them to provideApiObject. provideApiObject places them ahead of a Moshi
 * converter and an RxJava3 call adapter and binds the result to the given base URL. The database
 * is built with a TicketTypeConverters instance, which Room needs before it can read the ticket
 * columns.
 */
package at.upstream.ticketing.di

import android.app.Application
import androidx.room.Room
import app.ticketing2.BeamUserApi
import app.ticketing2.EducationApi
import app.ticketing2.OfferApi
import app.ticketing2.OfferLocationApi
import at.upstream.common.LazyCallFactory
import at.upstream.common.NetworkInterceptor
import at.upstream.common.RxErrorHandlingCallAdapterFactory
import at.upstream.ticketing.db.TicketingDatabase
import com.squareup.moshi.Moshi
import javax.inject.Provider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import payment.PaymentApi
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

internal object TicketingImplModule {

    fun provideTicketApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): OfferApi {
        val converterFactories = emptyList<Converter.Factory>()
        // RxErrorHandlingCallAdapterFactory is added before the RxJava3 factory in
        // provideApiObject, so Retrofit asks it first for each OfferApi method.
        val adapterFactories = listOf(RxErrorHandlingCallAdapterFactory.create())
        return provideApiObject(converterFactories, adapterFactories, baseUrl, okHttpClient, moshi)
    }

    fun provideBookingApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): BeamUserApi {
        val converterFactories = emptyList<Converter.Factory>()
        val adapterFactories = listOf(RxErrorHandlingCallAdapterFactory.create())
        return provideApiObject(converterFactories, adapterFactories, baseUrl, okHttpClient, moshi)
    }

    fun provideValidityApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): EducationApi {
        val converterFactories = emptyList<Converter.Factory>()
        val adapterFactories = listOf(RxErrorHandlingCallAdapterFactory.create())
        return provideApiObject(converterFactories, adapterFactories, baseUrl, okHttpClient, moshi)
    }

    fun provideConfigApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): OfferLocationApi {
        val converterFactories = emptyList<Converter.Factory>()
        val adapterFactories = listOf(RxErrorHandlingCallAdapterFactory.create())
        return provideApiObject(converterFactories, adapterFactories, baseUrl, okHttpClient, moshi)
    }

    fun provideEnrollmentApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi
    ): PaymentApi {
        val converterFactories = emptyList<Converter.Factory>()
        // No extra adapter is added here, so PaymentApi methods are adapted by the RxJava3 factory
        // or by Retrofit's built-in adapters, without RxErrorHandlingCallAdapterFactory.
        val adapterFactories = emptyList<CallAdapter.Factory>()
        return provideApiObject(converterFactories, adapterFactories, baseUrl, okHttpClient, moshi)
    }

    /**
     * Returns a new client derived from the given one with NetworkInterceptor added. The passed
     * client itself is left as it was.
     */
    fun withNetworkInterceptor(okHttpClient: OkHttpClient): OkHttpClient = okHttpClient.newBuilder()
        .addNetworkInterceptor(NetworkInterceptor())
        .build()

    /**
     * The name ticketing identifies the database on the device. addTypeConverter is required
     * because TicketTypeConverters is a provided converter, and Room fails when it needs one that
     * was never added.
     */
    fun provideTicketingDatabase(application: Application, moshi: Moshi): TicketingDatabase {
        return Room
            .databaseBuilder(application.applicationContext, TicketingDatabase::class.java, "ticketing")
            .addMigrations(*TicketingDatabase.migrations)
            .addTypeConverter(TicketTypeConverters(moshi))
            .build()
    }

    /**
     * Builds the same kind of client as withNetworkInterceptor: a derived OkHttpClient with
     * NetworkInterceptor added as a network interceptor.
     */
    fun withDefaultInterceptor(
        okHttpClient: OkHttpClient
    ): OkHttpClient {
        return okHttpClient.newBuilder()
            .addNetworkInterceptor(NetworkInterceptor())
            .build()
    }

    /**
     * Reified so that T::class.java names the API interface. Step order matters here, because
     * Retrofit tries factories in the order they were added and uses the first one that handles a
     * type. Example: for provideTicketApi the call adapters are tried as
     * RxErrorHandlingCallAdapterFactory, then RxJava3CallAdapterFactory. Every caller passes no
     * extra converters, so Moshi does all conversion.
     */
    private inline fun <reified T : Any> provideApiObject(
        converterFactories: List<Converter.Factory>,
        adapterFactories: List<CallAdapter.Factory>,
        baseUrl: HttpUrl,
        client: Provider<OkHttpClient>,
        moshi: Moshi
    ): T {
        val builder = Retrofit.Builder()

        converterFactories.forEach { converterFactory ->
            builder.addConverterFactory(converterFactory)
        }
        adapterFactories.forEach { adapterFactory ->
            builder.addCallAdapterFactory(adapterFactory)
        }

        builder
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(client))
        return builder.build().create(T::class.java)
    }
}
