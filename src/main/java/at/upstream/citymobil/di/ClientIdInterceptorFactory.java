/*
 * Exposes a ClientIdInterceptor as a plain OkHttp Interceptor. get() resolves the
 * ClientIdInterceptor provider on each call and hands it to module.provideClientIdInterceptor,
 * whose result is bound as an Interceptor. The static provideClientIdInterceptor throws a
 * NullPointerException when the module returns null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import at.upstream.citymobil.api.interceptors.ClientIdInterceptor;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ClientIdInterceptorFactory implements Factory<Interceptor> {
  public final HttpModule module;

  public final Provider<ClientIdInterceptor> clientIdInterceptorProvider;

  public ClientIdInterceptorFactory(HttpModule module,
      Provider<ClientIdInterceptor> clientIdInterceptorProvider) {
    this.module = module;
    this.clientIdInterceptorProvider = clientIdInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    return provideClientIdInterceptor(module, clientIdInterceptorProvider.get());
  }

  public static ClientIdInterceptorFactory create(HttpModule module,
      Provider<ClientIdInterceptor> clientIdInterceptorProvider) {
    return new ClientIdInterceptorFactory(module, clientIdInterceptorProvider);
  }

  /**
   * The returned Interceptor is whatever the module gives back for this input, and this factory
   * neither wraps nor caches it, so each get() asks again.
   */
  public static Interceptor provideClientIdInterceptor(HttpModule module,
      ClientIdInterceptor clientIdInterceptor) {
    return Preconditions.checkNotNullFromProvides(module.provideClientIdInterceptor(clientIdInterceptor));
  }
}
