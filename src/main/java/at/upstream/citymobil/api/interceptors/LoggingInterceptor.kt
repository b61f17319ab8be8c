/*
 * Writes one line to the Crashlytics log before each call and one after it, with status, URL and
 * elapsed time.
 */
package at.upstream.citymobil.api.interceptors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logging interceptor that writes requests and responses to the Crashlytics log.
 */
class LoggingInterceptor : Interceptor {
    @Suppress("TooGenericExceptionCaught")
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val crashlytics = FirebaseCrashlytics.getInstance()
        // Log request using Crashlytics log
        crashlytics.log("--> ${request.method} ${request.url}")

        val startNs = System.nanoTime()
        val response: Response
        try {
            // Only the downstream call is timed; a failure is logged and then rethrown unchanged,
            // so callers still see the original exception.
            response = chain.proceed(request)
        } catch (e: Exception) {
            crashlytics.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        // Log response using Crashlytics log
        crashlytics.log(
            "<-- ${response.code}${if (response.message.isEmpty()) "" else " ${response.message}"} " +
                "${response.request.url} (${tookMs} ms)",
        )

        return response
    }
}
