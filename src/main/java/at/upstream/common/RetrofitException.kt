/*
 * Converts failed Retrofit calls into an exception carrying the parsed error body.
 * toRetrofitException passes through already converted errors and non-HTTP errors. For an
 * HttpException it takes the body type from a MessageModel annotation on the call, defaulting to
 * ErrorResponse. createException then parses the error body into that type with Retrofit's
 * converter and wraps it together with the status code and message.
 */
package at.upstream.common

import at.upstream.common.api.base.ErrorResponse
import kotlin.reflect.KClass
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitException private constructor(
    message: String?,
    val response: Any?,
    error: Throwable?,
    errorCode: Int
) : RuntimeException(message, error) {

    override fun toString(): String {
        return super.toString() + ": $response"
    }

    companion object {

        fun toRetrofitException(
            error: Throwable,
            retrofit: Retrofit,
            annotations: Array<out Annotation>
        ): Throwable {
            if (error is RetrofitException) {
                return error
            }
            val messageModel =
                annotations.firstOrNull { annotation -> annotation is MessageModel } as? MessageModel
            return if (error is HttpException) {
                createException(
                    error.response(),
                    error,
                    retrofit,
                    messageModel?.type ?: ErrorResponse::class
                )
            } else {
                error
            }
        }

        fun createException(
            response: Response<*>?,
            error: HttpException,
            retrofit: Retrofit,
            type: KClass<*>
        ): Exception {
            // A successful response has nothing to parse, so the original HttpException is
            // returned, as it is when there is no error body.
            if (error.response()?.isSuccessful == true) {
                return error
            }

            val responseBody = error.response()?.errorBody() ?: return error
            val errorCode = error.response()?.code() ?: -1

            val converter =
                retrofit.responseBodyConverter<Any>(type.java, arrayOf())
            // A body that does not parse into the type leaves response null, but the exception is
            // still created.
            val errorBody = try {
                converter.convert(responseBody)
            } catch (e: Exception) {
                null
            }

            // Uses the passed response, e.g. code 404 with message Not Found gives "404 Not
            // Found"; a null response gives "null null".
            val errorMessage = String.format("%s %s", response?.code(), response?.message())
            return RetrofitException(errorMessage, errorBody, error, errorCode)
        }
    }

}
