/*
 * Builds an OkHttpClient through module.provideOkHttpClient from a PreferenceStore, a
 * HostRewriteInterceptor and four sets of OkHttp Interceptors. get() resolves the PreferenceStore
 * and all four sets on every call, in that order. The HostRewriteInterceptor is passed as its
 * Provider and is obtained only if the module calls get() on it. provideInterceptorClient throws a
 * NullPointerException when the module returns null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;

import at.upstream.citymobil.api.interceptors.HostRewriteInterceptor;

import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import app.prefs.PreferenceStore;

public final class InterceptorClientFactory implements Factory<OkHttpClient> {
  public final HttpModule module;

  public final Provider<PreferenceStore> builderProvider;

  public final Provider<HostRewriteInterceptor> loggingInterceptorProvider;

  /**
   * The four set providers are passed in a fixed order, one to four, as separate parameters of
   * provideOkHttpClient, so swapping two would hand it the wrong set with no type error, since all
   * share the type Set<Interceptor>.
   */
  public final Provider<Set<Interceptor>> interceptorSetOneProvider;

  public final Provider<Set<Interceptor>> interceptorSetTwoProvider;

  public final Provider<Set<Interceptor>> interceptorSetThreeProvider;

  public final Provider<Set<Interceptor>> interceptorSetFourProvider;

  public InterceptorClientFactory(HttpModule module,
      Provider<PreferenceStore> builderProvider,
      Provider<HostRewriteInterceptor> loggingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorSetOneProvider,
      Provider<Set<Interceptor>> interceptorSetTwoProvider,
      Provider<Set<Interceptor>> interceptorSetThreeProvider,
      Provider<Set<Interceptor>> interceptorSetFourProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.interceptorSetOneProvider = interceptorSetOneProvider;
    this.interceptorSetTwoProvider = interceptorSetTwoProvider;
    this.interceptorSetThreeProvider = interceptorSetThreeProvider;
    this.interceptorSetFourProvider = interceptorSetFourProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is handed over as a provider, not as an instance.
    return provideInterceptorClient(module, builderProvider.get(), loggingInterceptorProvider, interceptorSetOneProvider.get(), interceptorSetTwoProvider.get(), interceptorSetThreeProvider.get(), interceptorSetFourProvider.get());
  }

  /**
   * Empty sets are passed on as is, and this factory adds no check on their content.
   */
  public static InterceptorClientFactory create(HttpModule module,
      Provider<PreferenceStore> builderProvider,
      Provider<HostRewriteInterceptor> loggingInterceptorProvider,
      Provider<Set<Interceptor>> interceptorSetOneProvider,
      Provider<Set<Interceptor>> interceptorSetTwoProvider,
      Provider<Set<Interceptor>> interceptorSetThreeProvider,
      Provider<Set<Interceptor>> interceptorSetFourProvider) {
    return new InterceptorClientFactory(module, builderProvider, loggingInterceptorProvider, interceptorSetOneProvider, interceptorSetTwoProvider, interceptorSetThreeProvider, interceptorSetFourProvider);
  }

  /**
   * A Provider, unlike the Dagger Lazy used by the API factories, does not cache by itself, so
   * whether repeated get() calls on it share one interceptor depends on how it is bound.
   */
  public static OkHttpClient provideInterceptorClient(HttpModule module, PreferenceStore builder,
      Provider<HostRewriteInterceptor> loggingInterceptor,
      Set<Interceptor> interceptorSetOne, Set<Interceptor> interceptorSetTwo,
      Set<Interceptor> interceptorSetThree, Set<Interceptor> interceptorSetFour) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(builder, loggingInterceptor, interceptorSetOne, interceptorSetTwo, interceptorSetThree, interceptorSetFour));
  }
}
