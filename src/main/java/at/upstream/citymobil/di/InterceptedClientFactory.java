package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.NotificationTokenInterceptor;

import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Adds a NotificationTokenInterceptor to an existing base client through
 * module.withNotificationInterceptor.
 */
public final class InterceptedClientFactory implements l9.d_2<OkHttpClient> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<NotificationTokenInterceptor> interceptorProvider;

  public InterceptedClientFactory(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<NotificationTokenInterceptor> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Not the same as InterceptorClientFactory. This one wraps a client it is given, while that
    // one builds a client from interceptor sets.
    return provideInterceptedClient(module, clientProvider.get(), interceptorProvider.get());
  }

  public static InterceptedClientFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<NotificationTokenInterceptor> interceptorProvider) {
    return new InterceptedClientFactory(module, clientProvider, interceptorProvider);
  }

  public static OkHttpClient provideInterceptedClient(HttpModule module, OkHttpClient client,
      NotificationTokenInterceptor interceptor) {
    return Preconditions.e(module.withNotificationInterceptor(client, interceptor));
  }
}
