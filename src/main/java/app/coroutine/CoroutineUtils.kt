/*
 * Runs suspend blocks on the caller's thread without dispatching, then turns how they end into
 * what a suspending caller expects. startCoroutine sets the thread context of the completion
 * around the first run of the block and passes any immediate result or exception to that
 * completion. executeAndAwait and executeAwaitingTimeout use a ScopeCoroutine as the block's
 * continuation and settle its job through makeCompletingOnce. They return COROUTINE_SUSPENDED
 * while the block or its children still run; otherwise they return the unboxed value or throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts this block in the current thread without dispatching, running it
 * within the thread context of [completion].
 */
internal fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // probeCoroutineCreated may return a wrapper for debug probes, so all later resumes go through
    // actualCompletion rather than completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value: Any? = try {
        val context = completion.context
        // The previous thread-context state is restored in the finally block even if the block
        // throws, so context elements do not stay on the caller's thread.
        val oldState = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the completion instead of the
        // caller, and the return stops a second resume below.
        actualCompletion.resumeWithException(e)
        return
    }
    // A suspended block resumes the completion itself later, so resuming here as well would
    // complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Runs [block] undispatched in [coroutine] and returns its result, or
 * [COROUTINE_SUSPENDED] if it has to wait. Failures are rethrown.
 */
internal fun <T, R> executeAndAwait(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    val state: Any? = try {
        val value = block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        value
    } catch (e: Throwable) {
        // Wrapping the exception as a completion state sends it through makeCompletingOnce, the
        // same path a failed or cancelled job takes.
        CompletedExceptionally(e)
    }
    if (state === COROUTINE_SUSPENDED)
        return COROUTINE_SUSPENDED
    else {
        // Merges the block's state with the job's state and yields COMPLETING_WAITING_CHILDREN
        // while child coroutines are still active.
        val result = coroutine.makeCompletingOnce(state)
        return when {
            result === COMPLETING_WAITING_CHILDREN ->
                COROUTINE_SUSPENDED
            result is CompletedExceptionally -> {
                val uCont = coroutine.uCont
                // When stack-trace recovery is on, the rethrown exception is rebuilt against the
                // caller's frame.
                throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame)
                    recoverFromStackFrame(result.cause, uCont)
                else
                    result.cause
            }
            else -> result.unboxState()
        }
    }
}

/**
 * Like [executeAndAwait], but a [TimeoutCancellationException] raised for [coroutine]
 * itself is not rethrown; the block's own result is used instead.
 */
internal fun <T, R> executeAwaitingTimeout(coroutine: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
    val state: Any? = try {
        val result = block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        result
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    return when {
        state === COROUTINE_SUSPENDED ->
            COROUTINE_SUSPENDED
        else -> {
            val result = coroutine.makeCompletingOnce(state)
            when {
                result === COMPLETING_WAITING_CHILDREN -> // still waiting for children
                    COROUTINE_SUSPENDED
                result is CompletedExceptionally -> {
                    val cause = result.cause
                    // Only a timeout raised for this coroutine is absorbed; one from an inner
                    // coroutine's timeout is rethrown.
                    if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                        val uCont = coroutine.uCont
                        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame)
                            recoverFromStackFrame(cause, uCont)
                        else
                            cause
                    } else
                        if (state is CompletedExceptionally) {
                            // The block's own failure is thrown in place of this coroutine's
                            // timeout; a normal block result is returned as is.
                            val uCont = coroutine.uCont
                            throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame)
                                recoverFromStackFrame(state.cause, uCont)
                            else
                                state.cause
                        } else
                            state
                }
                else ->
                    result.unboxState()
            }
        }
    }
}
