package at.upstream.citymobil.common

import io.reactivex.rxjava3.exceptions.Exceptions
import java.util.concurrent.Callable
import q9.j_2
import q9.l
import r9.c_2
import r9.d_2

class CallableMaybe<T : Any>(val callable: () -> T) :
    j_2<T>(),
    Callable<T> {
    override fun call(): T = callable()

    override fun x(observer: l<in T>) {
        val d: d_2 = c_2.b()
        observer.a(d)
        // The callable never runs if d is already disposed once the observer has it.
        if (d.isDisposed) return

        @Suppress("NestedTryGuard")
        val result: T? = try {
            callable()
        } catch (throwable: Throwable) {
            Exceptions.b(throwable)
            if (!d.isDisposed) observer.onError(throwable)
            return
        }

        // After disposal neither outcome is delivered. A null result completes without a value.
        if (!d.isDisposed) {
            if (result == null) {
                observer.onComplete()
            } else {
                observer.onSuccess(result)
            }
        }
    }
}
