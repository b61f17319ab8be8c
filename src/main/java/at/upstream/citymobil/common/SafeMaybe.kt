/*
 * Wraps a lambda in a CallableMaybe and routes it through RxJavaPlugins.onAssembly, so any
 * registered assembly hooks apply.
 */
package at.upstream.citymobil.common

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.plugins.RxJavaPlugins

object SafeMaybe {

    fun <T : Any> fromSafeCallable(callable: () -> T): Maybe<T> {
        return RxJavaPlugins.onAssembly(
            CallableMaybe(callable)
        )
    }
}
