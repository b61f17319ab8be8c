/*
 * Produces the OkHttpClient binding by passing a base OkHttpClient, an AccessTokenInterceptor and
 * a TokenAuthenticator to HttpModule.withAccessTokenInterceptor. The factory holds the module
 * object and three providers. get() resolves all three on each call, and the static method
 * null-checks what the module returns.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor;
import at.upstream.citymobil.api.interceptors.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  /**
   * The input client comes from a separate Provider of the same type as the output. Which binding
   * feeds it is decided where this factory is constructed.
   */
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<AccessTokenInterceptor> accessTokenInterceptorProvider;

  /**
   * This provider supplies the TokenAuthenticator, which is passed as the last argument.
   */
  public final Provider<TokenAuthenticator> interceptorProvider;

  public HttpModule_ProvideOkHttpClientFactory(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<AccessTokenInterceptor> accessTokenInterceptorProvider,
      Provider<TokenAuthenticator> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.accessTokenInterceptorProvider = accessTokenInterceptorProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The arguments are evaluated left to right: base client, then access token interceptor, then
    // authenticator. If any provider throws, the ones after it and the module method are not
    // called. No result is kept between calls.
    return provideOkHttpClient(module, clientProvider.get(), accessTokenInterceptorProvider.get(), interceptorProvider.get());
  }

  public static HttpModule_ProvideOkHttpClientFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<AccessTokenInterceptor> accessTokenInterceptorProvider,
      Provider<TokenAuthenticator> interceptorProvider) {
    // create() builds a new factory each time, keeping the exact module and providers given to it.
    return new HttpModule_ProvideOkHttpClientFactory(module, clientProvider, accessTokenInterceptorProvider, interceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(HttpModule instance, OkHttpClient client,
      AccessTokenInterceptor accessTokenInterceptor, TokenAuthenticator interceptor) {
    // A null client from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.withAccessTokenInterceptor(client, accessTokenInterceptor, interceptor));
  }
}
