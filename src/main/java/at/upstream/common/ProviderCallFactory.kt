package at.upstream.common

import dagger.Lazy
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Call factory that wraps a provider along with the call method from it.
 */
class ProviderCallFactory(private val okHttpClient: Lazy<OkHttpClient>) : Call.Factory {

    override fun newCall(request: Request): Call {
        // get() runs for every new call rather than once at construction.
        return okHttpClient.get().newCall(request)
    }
}
