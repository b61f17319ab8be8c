/*
 * Wraps a lambda as a Maybe that runs it synchronously on the subscribing thread at each
 * subscription, and as a Callable whose call() runs it directly.
 */
package at.upstream.citymobil.common

import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.Callable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.disposables.Disposable

class CallableMaybe<T : Any>(val callable: () -> T) :
    Maybe<T>(),
    Callable<T> {
    override fun call(): T = callable()

    override fun subscribeActual(observer: MaybeObserver<in T>) {
        val d: Disposable = Disposable.empty()
        observer.onSubscribe(d)
        // If the observer disposes inside onSubscribe, the lambda is never run.
        if (d.isDisposed) return

        @Suppress("NestedTryGuard")
        val result: T? = try {
            callable()
        } catch (throwable: Throwable) {
            // Fatal JVM errors are rethrown, and other errors reach the observer only while it is
            // still subscribed.
            Exceptions.throwIfFatal(throwable)
            if (!d.isDisposed) observer.onError(throwable)
            return
        }

        if (!d.isDisposed) {
            // A null result, which the non-null bound leaves only to platform-typed values,
            // completes empty.
            if (result == null) {
                observer.onComplete()
            } else {
                observer.onSuccess(result)
            }
        }
    }
}
