package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Same shape as ApiKeyClientFactory, but it attaches the GoogleApiInterceptor through
 * withGoogleApiInterceptor instead.
 */
public final class GoogleApiClientFactory implements l9.d_2<OkHttpClient> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<GoogleApiInterceptor> googleApiInterceptorProvider;

  public GoogleApiClientFactory(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<GoogleApiInterceptor> googleApiInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.googleApiInterceptorProvider = googleApiInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each call resolves the base client and the interceptor again and hands both to the module.
    return provideGoogleApiClient(module, clientProvider.get(), googleApiInterceptorProvider.get());
  }

  public static GoogleApiClientFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<GoogleApiInterceptor> googleApiInterceptorProvider) {
    return new GoogleApiClientFactory(module, clientProvider, googleApiInterceptorProvider);
  }

  public static OkHttpClient provideGoogleApiClient(HttpModule module, OkHttpClient client,
      GoogleApiInterceptor googleApiInterceptor) {
    return Preconditions.e(module.withGoogleApiInterceptor(client, googleApiInterceptor));
  }
}
