package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.HostRewriteInterceptor;

import dagger.internal.Preconditions;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import preferences.PreferenceStore;

/**
 * Builds an OkHttpClient from a PreferenceStore, a HostRewriteInterceptor provider and four
 * interceptor sets.
 */
public final class InterceptorClientFactory implements l9.d_2<OkHttpClient> {
  public final HttpModule module;

  public final ka.a_2<PreferenceStore> builderProvider;

  public final ka.a_2<HostRewriteInterceptor> loggingInterceptorProvider;

  public final ka.a_2<Set<Interceptor>> interceptorSetOneProvider;

  public final ka.a_2<Set<Interceptor>> interceptorSetTwoProvider;

  public final ka.a_2<Set<Interceptor>> interceptorSetThreeProvider;

  public final ka.a_2<Set<Interceptor>> interceptorSetFourProvider;

  /**
   * The four set providers share one type. Swapping two of them still compiles, but it silently
   * changes which set reaches which parameter of provideOkHttpClient.
   */
  public InterceptorClientFactory(HttpModule module,
      ka.a_2<PreferenceStore> builderProvider,
      ka.a_2<HostRewriteInterceptor> loggingInterceptorProvider,
      ka.a_2<Set<Interceptor>> interceptorSetOneProvider,
      ka.a_2<Set<Interceptor>> interceptorSetTwoProvider,
      ka.a_2<Set<Interceptor>> interceptorSetThreeProvider,
      ka.a_2<Set<Interceptor>> interceptorSetFourProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.interceptorSetOneProvider = interceptorSetOneProvider;
    this.interceptorSetTwoProvider = interceptorSetTwoProvider;
    this.interceptorSetThreeProvider = interceptorSetThreeProvider;
    this.interceptorSetFourProvider = interceptorSetFourProvider;
  }

  /**
   * Every get() resolves the store and all four sets again; nothing is kept between calls.
   */
  @Override
  public OkHttpClient get() {
    // The interceptor is handed over as a provider, not as an instance.
    return provideInterceptorClient(module, builderProvider.get(), loggingInterceptorProvider, interceptorSetOneProvider.get(), interceptorSetTwoProvider.get(), interceptorSetThreeProvider.get(), interceptorSetFourProvider.get());
  }

  public static InterceptorClientFactory create(HttpModule module,
      ka.a_2<PreferenceStore> builderProvider,
      ka.a_2<HostRewriteInterceptor> loggingInterceptorProvider,
      ka.a_2<Set<Interceptor>> interceptorSetOneProvider,
      ka.a_2<Set<Interceptor>> interceptorSetTwoProvider,
      ka.a_2<Set<Interceptor>> interceptorSetThreeProvider,
      ka.a_2<Set<Interceptor>> interceptorSetFourProvider) {
    return new InterceptorClientFactory(module, builderProvider, loggingInterceptorProvider, interceptorSetOneProvider, interceptorSetTwoProvider, interceptorSetThreeProvider, interceptorSetFourProvider);
  }

  /**
   * Parameter order must match module.provideOkHttpClient exactly, because the four sets cannot be
   * told apart by type. loggingInterceptor arrives as the HostRewriteInterceptor provider, not an
   * instance.
   */
  public static OkHttpClient provideInterceptorClient(HttpModule module, PreferenceStore builder,
      ka.a_2<HostRewriteInterceptor> loggingInterceptor,
      Set<Interceptor> interceptorSetOne, Set<Interceptor> interceptorSetTwo,
      Set<Interceptor> interceptorSetThree, Set<Interceptor> interceptorSetFour) {
    return Preconditions.e(module.provideOkHttpClient(builder, loggingInterceptor, interceptorSetOne, interceptorSetTwo, interceptorSetThree, interceptorSetFour));
  }
}
