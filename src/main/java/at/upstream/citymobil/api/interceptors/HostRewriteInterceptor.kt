package at.upstream.citymobil.api.interceptors

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Rewrites outgoing request hosts based on a configurable host mapping.
 */
class HostRewriteInterceptor(
) : Interceptor {

    /**
     * Volatile so a map replaced from another thread is seen by the next request. The map is
     * swapped whole, not mutated.
     */
    @Volatile
    var hostMappings: Map<String, String> = emptyMap()

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(rewrite(chain.request()))

    private fun rewrite(request: Request): Request {
        // Keys are bare hosts and values are base URLs. An unmapped host or unparsable target
        // leaves the request untouched.
        val targetHost = hostMappings[request.url.host] ?: return request
        val target = targetHost.toHttpUrlOrNull() ?: return request

        // Scheme, host and port come from the target and the query is kept. A base path "/v2" with
        // request path "/users/1" gives "/v2/users/1".
        val rewrittenUrl = request.url.newBuilder()
            .scheme(target.scheme)
            .port(target.port)
            .host(target.host)
            .encodedPath(target.encodedPath)
            .apply {
                // Add the original request's path segments after the target host's base path
                request.url.pathSegments.forEach { addPathSegment(it) }
            }
            .build()

        return request.newBuilder().url(rewrittenUrl).build()
    }
}
