package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

/**
 * Derives an HttpUrl from another HttpUrl binding through module.baseUrl.
 */
public final class BaseUrlFactory implements l9.d_2<HttpUrl> {
  public final HttpModule module;

  public final ka.a_2<HttpUrl> urlProvider;

  public BaseUrlFactory(HttpModule module, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.urlProvider = urlProvider;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl(module, urlProvider.get());
  }

  public static BaseUrlFactory create(HttpModule module, ka.a_2<HttpUrl> urlProvider) {
    return new BaseUrlFactory(module, urlProvider);
  }

  /**
   * Input and result share one type, so urlProvider must not lead back to this factory, or get()
   * would recurse.
   */
  public static HttpUrl provideBaseUrl(HttpModule module, HttpUrl httpUrl) {
    return Preconditions.e(module.baseUrl(httpUrl));
  }
}
