package at.upstream.citymobil.di;

import android.app.Application;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Builds an Interceptor from the Application through provideAppContextInterceptor.
 * SecondApplicationInterceptorFactory uses provideUserAgentInterceptor instead.
 */
public final class ApplicationInterceptorFactory implements l9.d_2<Interceptor> {
  public final HttpModule module;

  public final ka.a_2<Application> applicationProvider;

  public ApplicationInterceptorFactory(HttpModule module,
      ka.a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    return provideApplicationInterceptor(module, applicationProvider.get());
  }

  public static ApplicationInterceptorFactory create(HttpModule module,
      ka.a_2<Application> applicationProvider) {
    return new ApplicationInterceptorFactory(module, applicationProvider);
  }

  /**
   * Takes the same inputs as SecondApplicationInterceptorFactory but calls a different module
   * method.
   */
  public static Interceptor provideApplicationInterceptor(HttpModule module,
      Application application) {
    return Preconditions.e(module.provideAppContextInterceptor(application));
  }
}
