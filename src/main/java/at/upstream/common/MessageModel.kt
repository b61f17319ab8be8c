package at.upstream.common

import kotlin.reflect.KClass

/**
 * Put on a Retrofit call: the type its error bodies are read as (RetrofitException); without it
 * they are read as ErrorResponse.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageModel(val type: KClass<*>)
