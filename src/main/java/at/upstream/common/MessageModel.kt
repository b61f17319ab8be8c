package at.upstream.common

import kotlin.reflect.KClass

/**
 * Marks an API call whose error body is read as [type] instead of ErrorResponse
 * (RetrofitException.toRetrofitException).
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MessageModel(val type: KClass<*>)
