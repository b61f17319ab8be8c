/*
 * Dagger factory that builds a TokenAuthenticator from an AuthSession obtained through a stored
 * provider.
 */
package at.upstream.citymobil.api.interceptors;

import app.auth.AuthSession;

public final class SessionInterceptor_Factory implements dagger.internal.Factory<TokenAuthenticator> {
  public final javax.inject.Provider<AuthSession> sessionProvider;

  public SessionInterceptor_Factory(javax.inject.Provider<AuthSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // The provider is asked on every call, so each authenticator receives the AuthSession current
    // at that moment.
    return newInstance(sessionProvider.get());
  }

  public static SessionInterceptor_Factory create(javax.inject.Provider<AuthSession> sessionProvider) {
    return new SessionInterceptor_Factory(sessionProvider);
  }

  public static TokenAuthenticator newInstance(AuthSession authManager) {
    return new TokenAuthenticator(authManager);
  }
}
