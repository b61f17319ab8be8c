/*
 * Supplies an OkHttpClient that module.withNotificationInterceptor builds from a base client and a
 * NotificationTokenInterceptor. get() resolves both inputs on every call, base client first, and
 * provideInterceptedClient turns a null module result into a NullPointerException. Nothing is
 * stored besides the module and the two providers.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import at.upstream.citymobil.api.interceptors.NotificationTokenInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class InterceptedClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<NotificationTokenInterceptor> interceptorProvider;

  public InterceptedClientFactory(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<NotificationTokenInterceptor> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInterceptedClient(module, clientProvider.get(), interceptorProvider.get());
  }

  public static InterceptedClientFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<NotificationTokenInterceptor> interceptorProvider) {
    return new InterceptedClientFactory(module, clientProvider, interceptorProvider);
  }

  /**
   * The returned client comes only from withNotificationInterceptor, and this method adds nothing
   * but the null check.
   */
  public static OkHttpClient provideInterceptedClient(HttpModule module, OkHttpClient client,
      NotificationTokenInterceptor interceptor) {
    return Preconditions.checkNotNullFromProvides(module.withNotificationInterceptor(client, interceptor));
  }
}
