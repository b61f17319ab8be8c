/*
 * Retrofit endpoints that fetch a user token from caller-supplied headers or refresh it by header;
 * raw responses are returned so callers can read the token headers.
 */
package at.upstream.auth.beam

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap

interface BeamAuthApi {

  companion object

  @GET("beam/v2/token/refresh")
  fun refreshAccessToken(@Header("x-beam-refresh-token") tokenValue: String): Call<ResponseBody>

  @GET("beam/v2/token")
  fun getTokenForUser(@HeaderMap headers: Map<String, String>): Single<Response<ResponseBody>>
}
