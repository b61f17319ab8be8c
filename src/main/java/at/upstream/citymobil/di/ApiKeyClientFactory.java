/*
 * Supplies an OkHttpClient that the HttpModule derives from a base client and an
 * ApiKeyInterceptor. get() resolves both providers on every call and passes them to the static
 * provideApiKeyClient. That method calls module.withApiKeyInterceptor and throws a
 * NullPointerException if it returns null, and create is only a shortcut for the constructor.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiKeyClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<ApiKeyInterceptor> apiKeyInterceptorProvider;

  public ApiKeyClientFactory(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ApiKeyInterceptor> apiKeyInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.apiKeyInterceptorProvider = apiKeyInterceptorProvider;
  }

  /**
   * Nothing is cached here: each call resolves the base client and the interceptor again and
   * returns whatever withApiKeyInterceptor builds from them.
   */
  @Override
  public OkHttpClient get() {
    return provideApiKeyClient(module, clientProvider.get(), apiKeyInterceptorProvider.get());
  }

  public static ApiKeyClientFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ApiKeyInterceptor> apiKeyInterceptorProvider) {
    return new ApiKeyClientFactory(module, clientProvider, apiKeyInterceptorProvider);
  }

  public static OkHttpClient provideApiKeyClient(HttpModule module, OkHttpClient client,
      ApiKeyInterceptor apiKeyInterceptor) {
    return Preconditions.checkNotNullFromProvides(module.withApiKeyInterceptor(client, apiKeyInterceptor));
  }
}
