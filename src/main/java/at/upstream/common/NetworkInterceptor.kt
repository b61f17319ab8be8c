package at.upstream.common

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The network interceptor the ticketing clients add: hands each request on unchanged.
 */
class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
