/*
 * Supplies an OkHttp Interceptor that module.provideAppContextInterceptor builds from the Android
 * Application. get() resolves the Application on each call and delegates to the static
 * provideApplicationInterceptor, which turns a null result into a NullPointerException. Nothing is
 * cached, so each call asks the module again.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import android.app.Application;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ApplicationInterceptorFactory implements Factory<Interceptor> {
  public final HttpModule module;

  public final Provider<Application> applicationProvider;

  public ApplicationInterceptorFactory(HttpModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    return provideApplicationInterceptor(module, applicationProvider.get());
  }

  public static ApplicationInterceptorFactory create(HttpModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationInterceptorFactory(module, applicationProvider);
  }

  public static Interceptor provideApplicationInterceptor(HttpModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideAppContextInterceptor(application));
  }
}
