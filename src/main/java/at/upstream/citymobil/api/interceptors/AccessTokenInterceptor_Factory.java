/*
 * Dagger factory that builds an AccessTokenInterceptor from a TokenAuthenticator and an
 * AuthSession. The instance get() builds pulls both values from its stored providers on every
 * call, while the static newInstance builds one directly from values already in hand.
 */
package at.upstream.citymobil.api.interceptors;

import app.auth.AuthSession;

public final class AccessTokenInterceptor_Factory implements dagger.internal.Factory<AccessTokenInterceptor> {
  public final javax.inject.Provider<TokenAuthenticator> sessionProvider;

  public final javax.inject.Provider<AuthSession> tokenProvider;

  public AccessTokenInterceptor_Factory(javax.inject.Provider<TokenAuthenticator> sessionProvider,
      javax.inject.Provider<AuthSession> tokenProvider) {
    this.sessionProvider = sessionProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public AccessTokenInterceptor get() {
    // Each call asks both providers again and returns a new interceptor; the arguments keep
    // newInstance's order, TokenAuthenticator first, then AuthSession.
    return newInstance(sessionProvider.get(), tokenProvider.get());
  }

  public static AccessTokenInterceptor_Factory create(
      javax.inject.Provider<TokenAuthenticator> sessionProvider, javax.inject.Provider<AuthSession> tokenProvider) {
    return new AccessTokenInterceptor_Factory(sessionProvider, tokenProvider);
  }

  public static AccessTokenInterceptor newInstance(TokenAuthenticator sessionInterceptor,
      AuthSession authManager) {
    return new AccessTokenInterceptor(sessionInterceptor, authManager);
  }
}
