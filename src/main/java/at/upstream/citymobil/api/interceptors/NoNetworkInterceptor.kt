/*
 * Passes requests through unchanged and only reacts to failures. A failed host lookup is taken as
 * a lost connection and shows a short toast. Other errors are logged. Every error is rethrown.
 */
package at.upstream.citymobil.api.interceptors

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import at.upstream.linzmobil.R
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class NoNetworkInterceptor(
    private val context: Context
) : Interceptor {

    @Suppress("TooGenericExceptionCaught")
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: Throwable) {
            when (e) {
                is UnknownHostException -> {
                    // The toast is posted to the main looper, so it is always created on the main
                    // thread, whatever thread runs intercept.
                    Handler(Looper.getMainLooper()).post {
                        showNoConnectionToast()
                    }
                }

                else -> {
                    Timber.i(e, "NoNetworkInterceptor: Encountered network exception")
                }
            }

            throw e
        }
    }

    private fun showNoConnectionToast() {
        Toast.makeText(context, R.string.network_error_no_connection, Toast.LENGTH_SHORT).show()
    }
}
