/*
 * A Retrofit converter factory that checks every response body for a backend error before normal
 * parsing. It wraps the next converter in the chain. Each body is read once as a string and parsed
 * as a `BaseResponse`. If the status marks an error, an `ApiServiceException` is thrown. Otherwise
 * the same text goes on to the wrapped converter.
 */
package network.moshi

import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.api.base.BaseResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class ApiResponseConverterFactory(
    val moshi: Moshi
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return MoshiResponseBodyConverter(delegate, moshi)
    }

    class MoshiResponseBodyConverter<T>(
        val delegate: Converter<ResponseBody, T>,
        val moshi: Moshi
    ) : Converter<ResponseBody, T> {

        override fun convert(responseBody: ResponseBody): T? {
            // A `ResponseBody` can be read only once, so the text is kept and re-wrapped for the
            // delegate below.
            val bodyString = responseBody.string()

            val response = moshi.adapter(BaseResponse::class.java).fromJson(bodyString)
            // Logs the response uuid to Crashlytics; this writes "null" if parsing gave no
            // response.
            FirebaseCrashlytics.getInstance().log("uuid: ${response?.uuid}")
            // A body with no status, or one that did not parse, skips the error check and goes to
            // the delegate.
            if (response?.status != null) {
                if (response.isError()) {
                    throw ApiServiceException(response)
                }
            }

            return delegate.convert(ResponseBody.create(responseBody.contentType(), bodyString))
        }
    }
}
