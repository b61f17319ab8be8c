/*
 * Produces the HttpClientProvider binding by passing the AppComponent to
 * AppModule.Companion.provideComponent. The component already implements HttpClientProvider
 * itself.
 */
package at.upstream.citymobil.di;

import app.network.HttpClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoggerFactory implements Factory<HttpClientProvider> {
  public final Provider<AppComponent> componentProvider;

  public AppModule_ProvideLoggerFactory(Provider<AppComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public HttpClientProvider get() {
    // componentProvider.get() is called on every get(), and this factory stores neither the
    // component nor the result.
    return provideLogger(componentProvider.get());
  }

  public static AppModule_ProvideLoggerFactory create(Provider<AppComponent> componentProvider) {
    return new AppModule_ProvideLoggerFactory(componentProvider);
  }

  public static HttpClientProvider provideLogger(AppComponent component) {
    // Null results are rejected with a NullPointerException by checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideComponent(component));
  }
}
