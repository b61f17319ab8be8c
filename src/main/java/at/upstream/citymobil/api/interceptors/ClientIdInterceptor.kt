/*
 * Stamps each request with a per-installation client ID kept in shared preferences, sent as the
 * x-beam-client-id header.
 */
package at.upstream.citymobil.api.interceptors

import android.content.SharedPreferences
import at.upstream.common.PreferenceStore
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor(preferences: SharedPreferences) : PreferenceStore(preferences), Interceptor {
    private var clientIdPref: String? by stringPreferenceCommit("client_id")

    fun getOrCreateClientId(): String {
        // A null or empty stored value counts as missing, so a random UUID is created and written
        // back; later calls then return that same ID.
        return clientIdPref.takeUnless { it.isNullOrEmpty() } ?: run {
            UUID.randomUUID().toString().also {
                clientIdPref = it
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Fetch or generate installation ID.
        val clientId = getOrCreateClientId()

        val request = chain.request()
        val newRequest =
            request.newBuilder()
                .header("x-beam-client-id", clientId)
                .build()

        return chain.proceed(newRequest)
    }
}
