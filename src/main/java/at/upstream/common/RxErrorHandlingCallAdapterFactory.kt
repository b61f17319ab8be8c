package at.upstream.common

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * A Retrofit wrapper class that delivers all errors of the adapted calls as [RetrofitException].
 */
class RxErrorHandlingCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Asks Retrofit for the adapter the next registered factory would pick, so the RxJava
        // adapter factory must be registered after this one. If no later factory handles the type,
        // nextCallAdapter throws.
        val callAdapter: CallAdapter<*, *> = retrofit.nextCallAdapter(this, returnType, annotations)
        return ErrorHandlingCallAdapter(
                callAdapter = callAdapter,
                retrofit = retrofit,
                annotations = annotations)
    }

    /**
     * Wraps the delegate's result so that any error it emits is replaced by a RetrofitException
     * built from the original throwable and the method annotations.
     */
    private class ErrorHandlingCallAdapter<R>(
            private val callAdapter: CallAdapter<R, *>,
            private val retrofit: Retrofit,
            private val annotations: Array<out Annotation>
    ) : CallAdapter<R, Any> {

        /**
         * Keeps the delegate's response type, so body conversion is unchanged.
         */
        override fun responseType(): Type {
            return callAdapter.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            val adaptedCall = callAdapter.adapt(call)
            // Only the five RxJava types are wrapped. Any other return type is returned as the
            // delegate built it, with its errors left as they are.
            return when (adaptedCall) {
                is Single<*> -> adaptedCall.onErrorResumeNext(Function { throwable: Throwable -> singleErrorHandler(throwable, retrofit, annotations) })
                is Flowable<*> -> adaptedCall.onErrorResumeNext(Function { throwable: Throwable -> flowableErrorHandler(throwable, retrofit, annotations) })
                is Maybe<*> -> adaptedCall.onErrorResumeNext(Function { throwable: Throwable -> maybeErrorHandler(throwable, retrofit, annotations) })
                is Observable<*> -> adaptedCall.onErrorResumeNext(Function { throwable: Throwable -> observableErrorHandler(throwable, retrofit, annotations) })
                is Completable -> adaptedCall.onErrorResumeNext(Function { throwable: Throwable -> completableErrorHandler(throwable, retrofit, annotations) })
                else -> adaptedCall
            }
        }

        private fun singleErrorHandler(
                throwable: Throwable,
                retrofit: Retrofit,
                annotations: Array<out Annotation>) : SingleSource<Nothing> {
            return Single.error<Nothing>(RetrofitException.create(throwable, retrofit, annotations))
        }

        private fun flowableErrorHandler(
                throwable: Throwable,
                retrofit: Retrofit,
                annotations: Array<out Annotation>) : Publisher<Nothing> {
            return Flowable.error<Nothing>(RetrofitException.create(throwable, retrofit, annotations))
        }

        private fun maybeErrorHandler(
                throwable: Throwable,
                retrofit: Retrofit,
                annotations: Array<out Annotation>) : MaybeSource<Nothing> {
            return Maybe.error<Nothing>(RetrofitException.create(throwable, retrofit, annotations))
        }

        private fun observableErrorHandler(
                throwable: Throwable,
                retrofit: Retrofit,
                annotations: Array<out Annotation>) : ObservableSource<Nothing> {
            return Observable.error<Nothing>(RetrofitException.create(throwable, retrofit, annotations))
        }

        private fun completableErrorHandler(
                throwable: Throwable,
                retrofit: Retrofit,
                annotations: Array<out Annotation>) : CompletableSource {
            return Completable.error(RetrofitException.create(throwable, retrofit, annotations))
        }

    }

    companion object {

        /**
         * The constructor is private, so instances are only made here.
         */
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }

    }

}
