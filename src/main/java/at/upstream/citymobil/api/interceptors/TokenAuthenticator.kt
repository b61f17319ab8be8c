package at.upstream.citymobil.api.interceptors

import app.auth.AuthSession
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

class TokenAuthenticator constructor(
    private val authManager: AuthSession,
) : Authenticator {

    /**
     * Returning null gives up and hands the 401 to the caller; returning a request retries it with
     * the new token.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.d("Detected authentication error ${response.code} on ${response.request.url}")

        if (!response.isBearerAuthentication()) {
            Timber.d("No bearer authentication to refresh.")
            return null // Don't try to refresh any (e.g. base-auth) other than bearer authentication
        }
        Timber.d("Bearer authentication present!")

        // Check if too many retried have already been made:
        if (countPriorResponses(response) > 1) {
            return null // Don't try more than two times
        }

        // The failed request's token is passed along so a refresh already done by another thread
        // is reused instead of repeated.
        val newToken = refreshFromResponse(response)
        return if (newToken != null) response.request.withBearerToken(newToken) else null
    }

    /**
     * Counts earlier responses in the chain. A count of 0 or 1 allows a retry; 2 stops.
     */
    private fun countPriorResponses(response: Response): Int {
        var result = 0
        var current: Response? = response.priorResponse
        while (current != null) {
            result++
            current = current.priorResponse
        }
        return result
    }

    private fun Response?.isBearerAuthentication(): Boolean {
        val authHeader = this?.request?.header("Authorization")
        return authHeader?.startsWith("Bearer", ignoreCase = true) ?: false
    }

    /**
     * Synchronized so concurrent 401s trigger one refresh. A cached token differing from
     * previousToken is returned without refreshing; a null previousToken returns any cached token.
     */
    fun refreshToken(previousToken: String? = null): String? {
        // Try to get token from cache. If it doesn't exist yet or if it has already been refreshed, fetch new token.
        return synchronized(this) {
            val cachedToken = authManager.getAuthToken()
            if (cachedToken != null && previousToken != cachedToken) {
                Timber.i("Token are different; retry request")
                return cachedToken
            }

            // A refresh that leaves no token logs the user out and returns null, so the request is
            // not retried.
            authManager.refreshSession()
            val newToken = authManager.getAuthToken()

            if (newToken != null) {
                Timber.i("Token refreshed via authentication module")
            } else {
                authManager.logout()
                Timber.i("Token refresh failed")
            }

            newToken
        }
    }

    private fun refreshFromResponse(response: Response): String? {
        // Strips the exact "Bearer " prefix added by withBearerToken so the raw token can be
        // compared with the cached one.
        val previousToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        return refreshToken(previousToken)
    }
}
