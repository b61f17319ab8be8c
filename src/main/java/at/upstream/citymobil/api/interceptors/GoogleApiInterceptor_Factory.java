/*
 * Dagger factory that builds a GoogleApiInterceptor from a Context obtained through a stored
 * provider.
 */
package at.upstream.citymobil.api.interceptors;

import android.content.Context;

public final class GoogleApiInterceptor_Factory implements dagger.internal.Factory<GoogleApiInterceptor> {
  public final javax.inject.Provider<Context> contextProvider;

  public GoogleApiInterceptor_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleApiInterceptor get() {
    // Each call fetches the Context again and returns a new interceptor; static newInstance skips
    // the provider when a Context is already available.
    return newInstance(contextProvider.get());
  }

  public static GoogleApiInterceptor_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new GoogleApiInterceptor_Factory(contextProvider);
  }

  public static GoogleApiInterceptor newInstance(Context context) {
    return new GoogleApiInterceptor(context);
  }
}
