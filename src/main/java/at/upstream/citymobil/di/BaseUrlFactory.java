/*
 * Supplies the base HttpUrl by passing the URL from urlProvider through module.baseUrl. get()
 * resolves that input on every call, and provideBaseUrl throws a NullPointerException if
 * module.baseUrl returns null, so get() never returns null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class BaseUrlFactory implements Factory<HttpUrl> {
  public final HttpModule module;

  public final Provider<HttpUrl> urlProvider;

  public BaseUrlFactory(HttpModule module, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl(module, urlProvider.get());
  }

  public static BaseUrlFactory create(HttpModule module, Provider<HttpUrl> urlProvider) {
    return new BaseUrlFactory(module, urlProvider);
  }

  public static HttpUrl provideBaseUrl(HttpModule module, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(module.baseUrl(httpUrl));
  }
}
