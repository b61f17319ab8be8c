/*
 * Supplies an OkHttp Interceptor that module.provideUserAgentInterceptor builds from the Android
 * Application. get() resolves the Application on each call and delegates to
 * provideSecondApplicationInterceptor, which throws a NullPointerException on a null result. It
 * has the same inputs and shape as ApplicationInterceptorFactory but asks a different module
 * method.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import android.app.Application;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class SecondApplicationInterceptorFactory implements Factory<Interceptor> {
  public final HttpModule module;

  public final Provider<Application> applicationProvider;

  public SecondApplicationInterceptorFactory(HttpModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    return provideSecondApplicationInterceptor(module, applicationProvider.get());
  }

  public static SecondApplicationInterceptorFactory create(HttpModule module,
      Provider<Application> applicationProvider) {
    return new SecondApplicationInterceptorFactory(module, applicationProvider);
  }

  public static Interceptor provideSecondApplicationInterceptor(HttpModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideUserAgentInterceptor(application));
  }
}
