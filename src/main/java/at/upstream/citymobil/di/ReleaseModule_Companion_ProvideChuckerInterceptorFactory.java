/*
 * Supplies an OkHttp Interceptor binding from ReleaseModule.Companion.provideInterceptor() through
 * one shared, stateless factory object.
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class ReleaseModule_Companion_ProvideChuckerInterceptorFactory implements Factory<Interceptor> {
  @Override
  public Interceptor get() {
    return provideChuckerInterceptor();
  }

  public static ReleaseModule_Companion_ProvideChuckerInterceptorFactory create() {
    // create() always returns the holder's single instance. The factory has no fields, so sharing
    // it carries no per-caller state.
    return InstanceHolder.INSTANCE;
  }

  public static Interceptor provideChuckerInterceptor() {
    // Each call asks the module again, and nothing is cached here. A null interceptor is rejected
    // with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ReleaseModule.Companion.provideInterceptor());
  }

  public static final class InstanceHolder {
    public static final ReleaseModule_Companion_ProvideChuckerInterceptorFactory INSTANCE = new ReleaseModule_Companion_ProvideChuckerInterceptorFactory();

    private InstanceHolder() {}
  }
}
