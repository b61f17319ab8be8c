/*
 * Supplies the Retrofit-backed AccountDeletionApi and builds AccountDeletionComponent from it. The
 * component is created through its generated Dagger factory with the application, HTTP client
 * provider and analytics.
 */
package at.upstream.accountdeletion.di

import app.accountdeletion.ui.AccountDeletionApi
import android.app.Application
import at.upstream.common.Analytics
import at.upstream.common.LazyCallFactory
import app.network.HttpClientProvider
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import javax.inject.Provider
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Module that provides the account deletion API and [AccountDeletionComponent].
 */
@Module
object AccountDeletionModule {

    /**
     * Builds Retrofit with Moshi JSON conversion and RxJava3 call adapters, so API methods can
     * return Rx types. Calls go through LazyCallFactory, which receives a Provider of OkHttpClient
     * rather than a client instance.
     */
    @Provides
    fun provideAccountDeletionApi(
        baseUrl: HttpUrl,
        okHttpClient: Provider<OkHttpClient>,
        moshi: Moshi): AccountDeletionApi {
        return Retrofit.Builder()
            .apply {
                // No extra converter or call adapter factories are registered here
                emptyList<Converter.Factory>().forEach {
                    addConverterFactory(it)
                }
                emptyList<CallAdapter.Factory>().forEach {
                    addCallAdapterFactory(it)
                }
            }
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(LazyCallFactory(okHttpClient))
            .build()
            .create(AccountDeletionApi::class.java)
    }

    /**
     * This method has no scope annotation, so each request for the component builds a new one from
     * the factory.
     */
    @Provides
    fun provideAccountDeletionComponent(
        application: Application,
        okHttpProvider: HttpClientProvider,
        accountDeletionApi: AccountDeletionApi,
        analytics: Analytics
    ): AccountDeletionComponent = DaggerAccountDeletionComponent.factory()
        .create(application, okHttpProvider, accountDeletionApi, analytics)
}
