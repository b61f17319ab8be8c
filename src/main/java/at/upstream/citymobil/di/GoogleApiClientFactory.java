/*
 * Supplies an OkHttpClient that module.withGoogleApiInterceptor derives from a base client and a
 * GoogleApiInterceptor. On each get() both providers are resolved and passed to the static
 * provideGoogleApiClient, which rejects a null result with a NullPointerException.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class GoogleApiClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<GoogleApiInterceptor> googleApiInterceptorProvider;

  public GoogleApiClientFactory(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GoogleApiInterceptor> googleApiInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.googleApiInterceptorProvider = googleApiInterceptorProvider;
  }

  /**
   * The base client is resolved eagerly here, unlike the API factories that receive it as a Lazy,
   * so building this client builds the base one first.
   */
  @Override
  public OkHttpClient get() {
    return provideGoogleApiClient(module, clientProvider.get(), googleApiInterceptorProvider.get());
  }

  public static GoogleApiClientFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GoogleApiInterceptor> googleApiInterceptorProvider) {
    return new GoogleApiClientFactory(module, clientProvider, googleApiInterceptorProvider);
  }

  public static OkHttpClient provideGoogleApiClient(HttpModule module, OkHttpClient client,
      GoogleApiInterceptor googleApiInterceptor) {
    return Preconditions.checkNotNullFromProvides(module.withGoogleApiInterceptor(client, googleApiInterceptor));
  }
}
