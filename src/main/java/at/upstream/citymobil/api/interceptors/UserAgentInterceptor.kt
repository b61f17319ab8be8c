/*
 * Adds User-Agent, Accept-Language and JSON Content-Type headers to every request. Both header
 * values are built once at construction, so later locale changes are not reflected.
 */
package at.upstream.citymobil.api.interceptors

import android.content.Context
import android.os.Build
import at.upstream.linzmobil.R
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class UserAgentInterceptor(
    context: Context
) : Interceptor {

    private val userAgent: String
    private val acceptLanguage: String

    init {
        // For example, Android release 14 with SDK 34 gives "at.upstream.linzmobil/13078 (Android;
        // 14; 34) Version/4.1.0".
        userAgent = "at.upstream.linzmobil/13078 (Android; " + Build.VERSION.RELEASE + "; " + Build.VERSION.SDK_INT + ") Version/4.1.0"
        acceptLanguage = loadAcceptLanguage(context)

        Timber.i("Initialized user agent as `$userAgent` and accepted languages as `$acceptLanguage`")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so any of these headers already set earlier ends up sent twice.
        val newRequest =
            chain.request()
                .newBuilder()
                .addHeader("User-Agent", userAgent)
                .addHeader("Accept-Language", acceptLanguage)
                .addHeader("Content-Type", "application/json")
                .build()

        return chain.proceed(newRequest)
    }

    companion object {

        private fun loadAcceptLanguage(context: Context): String = context.getString(R.string.api_language)
    }
}
