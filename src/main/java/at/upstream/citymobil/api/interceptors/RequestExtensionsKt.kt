/*
 * Adds or replaces a bearer Authorization header; a null token leaves the request unchanged.
 */
package at.upstream.citymobil.api.interceptors

import okhttp3.Request

internal fun Request.withBearerToken(token: String?): Request {
    if (token == null) return this
    return this.newBuilder()
        .header("Authorization", "Bearer $token")
        .build()
}
