package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Produces an OkHttpClient from a base client plus the ApiKeyInterceptor, through
 * module.withApiKeyInterceptor.
 */
public final class ApiKeyClientFactory implements l9.d_2<OkHttpClient> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<ApiKeyInterceptor> apiKeyInterceptorProvider;

  public ApiKeyClientFactory(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<ApiKeyInterceptor> apiKeyInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.apiKeyInterceptorProvider = apiKeyInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiKeyClient(module, clientProvider.get(), apiKeyInterceptorProvider.get());
  }

  public static ApiKeyClientFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<ApiKeyInterceptor> apiKeyInterceptorProvider) {
    return new ApiKeyClientFactory(module, clientProvider, apiKeyInterceptorProvider);
  }

  /**
   * Static, so code that already holds resolved values can call it without a factory instance.
   */
  public static OkHttpClient provideApiKeyClient(HttpModule module, OkHttpClient client,
      ApiKeyInterceptor apiKeyInterceptor) {
    return Preconditions.e(module.withApiKeyInterceptor(client, apiKeyInterceptor));
  }
}
