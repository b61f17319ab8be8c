/*
 * Attaches a bearer token to every request, using the session's stored token or, if none is
 * stored, a refreshed one; if refreshing also yields null, the request goes out unchanged.
 */
package at.upstream.citymobil.api.interceptors

import app.auth.AuthSession
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor constructor(
    private val authenticator: TokenAuthenticator,
    private val authManager: AuthSession,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authManager.getAuthToken() ?: authenticator.refreshToken()

        val request = chain.request()
        val newRequest = request.withBearerToken(token)
        return chain.proceed(newRequest)
    }
}
