/*
 * Builds and intercepts continuations for a suspend lambda with a receiver, without dispatching,
 * using Kotlin's internal continuation classes that the file-level suppressions make reachable.
 * createCoroutineUnintercepted returns a continuation that runs the block only when it is first
 * resumed. intercepted then wraps that continuation with its context's interceptor if it is a
 * ContinuationImpl. A caller creates the continuation, optionally intercepts it, then resumes it
 * with Unit to start the block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine2

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The debug probe may return a wrapper around completion, and all later code uses that result
    // so debugging tools can see this coroutine.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl and provide their own create, which
    // builds their state machine with the receiver bound.
    if (this is BaseContinuationImpl) {
        return create(receiver, probeCompletion)
    }
    val context = probeCompletion.context
    // A plain suspend function is wrapped in a small state machine: the first resume runs the block,
    // a later resume after a suspension passes the block's result on.
    val continuation: Continuation<Any?> = if (context === EmptyCoroutineContext) {
        // RestrictedContinuationImpl requires an empty context, so it is used only in this branch;
        // ContinuationImpl below carries the real context so interception works.
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // getOrThrow rethrows when the first resume carries a failure, so in that
                        // case the block never runs.
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    // This state is reached only if the block suspended; the value it is resumed
                    // with is the block's result and is passed on to completion.
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>)
                            .invoke(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
    return continuation as Continuation<Unit>
}

public fun <T> Continuation<T>.intercepted(): Continuation<T> {
    val continuationImpl = this as? ContinuationImpl
    // Only a ContinuationImpl can look up its context's interceptor; any other continuation is
    // returned unchanged.
    return if (continuationImpl != null) continuationImpl.intercepted() as Continuation<T> else this
}
