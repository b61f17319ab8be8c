/*
 * Builds the Retrofit client for RouteApi. It picks a base URL, adds Moshi conversion and RxJava 3
 * call adaptation, and sends calls through a ProviderCallFactory that is given the dagger Lazy
 * OkHttpClient rather than a client instance. A URL passed in takes priority over the default tied
 * to the service type.
 */
package at.upstream.citymobil.di

import app.contact.presenter.UpstreamApi
import app.contact.presenter.NotificationApi
import api.StaticContentApi
import at.upstream.common.ProviderCallFactory
import com.squareup.moshi.Moshi
import dagger.Lazy
import kotlin.reflect.KClass
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import routing.RouteApi

object RouteModule {

    fun provideRouteApi(
        moshi: Moshi,
        okHttpClient: Lazy<OkHttpClient>,
        url: HttpUrl?
    ): RouteApi {
        // Factories in these lists would be added before the Moshi and RxJava 3 ones, and Retrofit
        // asks factories in the order they were added; both lists are empty, so the loops add
        // nothing.
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val serviceClass: KClass<*> = RouteApi::class
        // the service type selects the default base url
        val apiType = when (serviceClass) {
            UpstreamApi::class -> HttpModule.ApiType.BEAM_API
            NotificationApi::class -> HttpModule.ApiType.NOTIFICATION_API
            StaticContentApi::class -> HttpModule.ApiType.STATIC_CONTENT_API
            else -> HttpModule.ApiType.BASE_API
        }
        // The match above only matters when url is null; toHttpUrl throws IllegalArgumentException
        // if the default is not a valid http or https URL.
        val baseUrl = url ?: apiType.defaultUrl.toHttpUrl()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        // Moshi conversion is added after any extra converters because it accepts every type and
        // would shadow those added after it.
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderCallFactory(okHttpClient))
        // build throws without a base URL, and one is always set above.
        return builder.build().create(RouteApi::class.java)
    }
}
