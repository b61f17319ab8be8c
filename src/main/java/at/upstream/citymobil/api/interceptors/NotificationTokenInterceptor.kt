/*
 * Adds the notification device ID as the Authorization header when one exists. On a 401 with
 * notifications enabled, the request is retried once without that header.
 */
package at.upstream.citymobil.api.interceptors

import at.upstream.citymobil.repository.NotificationRepository
import dagger.Lazy
import okhttp3.Interceptor
import okhttp3.Response

class NotificationTokenInterceptor(
    private val notificationRepository: Lazy<NotificationRepository>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().let {
            // The repository is resolved lazily on each call, so a missing device ID leaves the
            // request untouched.
            val deviceId = notificationRepository.get().getDeviceId()
            if (deviceId != null) {
                (it.newBuilder().addHeader("Authorization", deviceId).build())
            } else {
                it
            }
        }

        val response = chain.proceed(request)

        if (response.code == 401) {
            // Receiver registration requests are never retried.
            val isReceivers = request.method == "POST" && request.url.toString().contains("receivers")
            // POSTs to URLs containing "receivers" are exempt, and the retried response is
            // returned as-is, even if it is another 401.
            if (!isReceivers && notificationRepository.get().isEnabled()) {

                // The first response is closed before retrying so its connection is released.
                response.close()

                // Retry the request once
                val noAuthRequest = request.newBuilder().removeHeader("Authorization").build()
                return chain.proceed(noAuthRequest)
            }
        }

        return response
    }
}
