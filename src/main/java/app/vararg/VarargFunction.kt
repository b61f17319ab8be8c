/*
 * Function type that takes any number of untyped arguments and returns an R.
 */
package app.vararg

import kotlin.jvm.internal.FunctionBase

interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    fun invoke(vararg args: Any?): R
}
