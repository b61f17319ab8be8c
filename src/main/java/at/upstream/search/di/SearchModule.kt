/*
 * A Dagger module that builds the Retrofit-based LocationSearchApi and then a SearchComponent that
 * uses it. provideLocationSearchApi sets up Moshi JSON conversion, RxJava3 call adaptation, the
 * injected base URL and a LazyCallFactory. provideSearchComponent passes the application, that API
 * and analytics to the generated component builder.
 */
package at.upstream.search.di

import android.app.Application
import at.upstream.common.Analytics
import at.upstream.common.LazyCallFactory
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import app.search2.LocationSearchApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
object SearchModule {

    @Provides
    fun provideLocationSearchApi(baseUrl: HttpUrl,
                                 okHttpClient: Provider<OkHttpClient>,
                                 moshi: Moshi): LocationSearchApi {
        return Retrofit.Builder()
                .apply {
                    // Iterating an empty list registers nothing, so the Moshi converter and
                    // RxJava3CallAdapterFactory below are the only factories.
                    emptyList<Converter.Factory>().forEach { addConverterFactory(it) }
                    emptyList<CallAdapter.Factory>().forEach { addCallAdapterFactory(it) }
                }
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .callFactory(LazyCallFactory(okHttpClient))
                .build()
                .create(LocationSearchApi::class.java)
    }

    @Provides
    fun provideSearchComponent(application: Application, locationSearchApi: LocationSearchApi, analytics: Analytics): SearchComponent {
        // Without a scope annotation, each injection of SearchComponent builds a new component
        // instance.
        return DaggerSearchComponent.builder().create(application, locationSearchApi, analytics)
    }
}
