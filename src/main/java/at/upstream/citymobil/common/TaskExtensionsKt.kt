/*
 * Bridges Play Services Tasks to RxJava. toMaybe and toSingle each create an emitter and attach
 * cancel, success and failure listeners to the task, and each listener forwards one terminal
 * event. For a task that has already finished, the matching listener is called right after it is
 * added.
 */
package at.upstream.citymobil.common

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

/**
 * Emits the task's result. Cancellation or a null result completes without a value,
 * a failure is emitted as error.
 */
fun <T : Any> Task<T>.toMaybe(): Maybe<T> =
    Maybe.create { it.bindMaybeListeners(this) }

fun <T : Any> MaybeEmitter<T>.bindMaybeListeners(task: Task<T>) {
    task.run {
        addOnCanceledListener { completeMaybe<T>() }
        addOnSuccessListener { emitMaybeSuccess(it) }
        addOnFailureListener { emitMaybeError(it) }
    }
}

/**
 * A null success value completes the Maybe empty instead of emitting it.
 */
fun <T : Any> MaybeEmitter<T>.emitMaybeSuccess(value: T?) {
    if (value != null) onSuccess(value) else completeMaybe()
}

fun <T : Any> MaybeEmitter<T>.completeMaybe() {
    onComplete()
}

fun <T : Any> MaybeEmitter<T>.emitMaybeError(error: Exception) {
    onError(error)
}

/**
 * Emits the task's result. Cancellation is emitted as [CancellationException],
 * a failure as error.
 */
fun <T : Any> Task<T>.toSingle(): Single<T> =
    Single.create { it.bindSingleListeners(this) }

/**
 * The emitter ignores any terminal event after its first one, so at most one of these listeners
 * affects the subscriber.
 */
fun <T : Any> SingleEmitter<T>.bindSingleListeners(task: Task<T>) {
    task.run {
        addOnCanceledListener { emitSingleCancelled<T>() }
        addOnSuccessListener { emitSingleSuccess(it) }
        addOnFailureListener { emitSingleError(it) }
    }
}

fun <T : Any> SingleEmitter<T>.emitSingleCancelled() {
    onError(CancellationException())
}

fun <T : Any> SingleEmitter<T>.emitSingleSuccess(value: T) {
    onSuccess(value)
}

fun <T : Any> SingleEmitter<T>.emitSingleError(error: Exception) {
    onError(error)
}
