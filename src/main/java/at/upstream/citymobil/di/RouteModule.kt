package at.upstream.citymobil.di

import api.BeamApi
import app.contact.presenter.NotificationApi
import api.StaticContentApi
import at.upstream.common.ProviderCallFactory
import calladapter.CallAdapterFactories
import com.squareup.moshi.Moshi
import converter.ConverterFactories
import inject.LazyInstance
import kotlin.reflect.KClass
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import routing.RouteApi

object RouteModule {

    fun provideRouteApi(
        moshi: Moshi,
        okHttpClient: LazyInstance<OkHttpClient>,
        url: HttpUrl?
    ): RouteApi {
        // Both lists are empty, so the loops below add nothing; any factory put here is consulted
        // before the Moshi converter and the default call adapters, because Retrofit tries
        // factories in the order they were added.
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val serviceClass: KClass<*> = RouteApi::class
        // the service type selects the default base url
        val apiType = when (serviceClass) {
            BeamApi::class -> HttpModule.ApiType.BEAM_API
            NotificationApi::class -> HttpModule.ApiType.NOTIFICATION_API
            StaticContentApi::class -> HttpModule.ApiType.STATIC_CONTENT_API
            else -> HttpModule.ApiType.BASE_API
        }
        val baseUrl = url ?: apiType.baseUrl().toHttpUrl()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        builder.addConverterFactory(ConverterFactories.create(moshi))
            .addCallAdapterFactory(CallAdapterFactories.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderCallFactory(okHttpClient))
        return builder.build().create(RouteApi::class.java)
    }
}
