/*
 * Sets a fixed x-auth header on every outgoing request, replacing any value already stored under
 * that name.
 */
package at.upstream.citymobil.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest =
            request.newBuilder()
                .header("x-auth", "akp API_KEY_PLACEHOLDER")
                .build()

        return chain.proceed(newRequest)
    }
}
