/*
 * Dagger factory that builds a ClientIdInterceptor from SharedPreferences obtained through a
 * stored provider.
 */
package at.upstream.citymobil.api.interceptors;

import android.content.SharedPreferences;

public final class ClientIdInterceptor_Factory implements dagger.internal.Factory<ClientIdInterceptor> {
  public final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public ClientIdInterceptor_Factory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ClientIdInterceptor get() {
    // The provider is queried on every call, so each interceptor gets whatever SharedPreferences
    // the provider returns at that moment.
    return newInstance(preferencesProvider.get());
  }

  public static ClientIdInterceptor_Factory create(
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new ClientIdInterceptor_Factory(preferencesProvider);
  }

  public static ClientIdInterceptor newInstance(SharedPreferences preferences) {
    return new ClientIdInterceptor(preferences);
  }
}
