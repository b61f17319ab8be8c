package at.upstream.citymobil.di;

import android.app.Application;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Builds an Interceptor from the Application through provideUserAgentInterceptor, not the
 * provideAppContextInterceptor used by ApplicationInterceptorFactory.
 */
public final class SecondApplicationInterceptorFactory implements l9.d_2<Interceptor> {
  public final HttpModule module;

  public final ka.a_2<Application> applicationProvider;

  public SecondApplicationInterceptorFactory(HttpModule module,
      ka.a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    // Makes a fresh call into the module on every get().
    return provideSecondApplicationInterceptor(module, applicationProvider.get());
  }

  public static SecondApplicationInterceptorFactory create(HttpModule module,
      ka.a_2<Application> applicationProvider) {
    return new SecondApplicationInterceptorFactory(module, applicationProvider);
  }

  public static Interceptor provideSecondApplicationInterceptor(HttpModule module,
      Application application) {
    return Preconditions.e(module.provideUserAgentInterceptor(application));
  }
}
