/*
 * Supplies an HttpUrl straight from module.provideBaseUrlOverride, with no inputs.
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class DefaultUrlFactory implements Factory<HttpUrl> {
  public final HttpModule module;

  public DefaultUrlFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideDefaultUrl(module);
  }

  public static DefaultUrlFactory create(HttpModule module) {
    return new DefaultUrlFactory(module);
  }

  /**
   * The result skips checkNotNullFromProvides, so a null from the module reaches callers as is.
   */
  public static HttpUrl provideDefaultUrl(HttpModule module) {
    return module.provideBaseUrlOverride();
  }
}
