package at.upstream.citymobil.common

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import q9.j_2
import q9.k_2
import q9.v
import q9.w

/**
 * Emits the task's result. Cancellation or a null result completes without a value,
 * a failure is emitted as error.
 */
fun <T : Any> Task<T>.toMaybe(): j_2<T> =
    j_2.e { it.bindMaybeListeners(this) }

fun <T : Any> k_2<T>.bindMaybeListeners(task: Task<T>) {
    task.run {
        // A task completes only once, so only one of these listeners fires.
        addOnCanceledListener { completeMaybe<T>() }
        addOnSuccessListener { emitMaybeSuccess(it) }
        addOnFailureListener { emitMaybeError(it) }
    }
}

fun <T : Any> k_2<T>.emitMaybeSuccess(value: T?) {
    // A null result completes without a value instead of emitting null.
    if (value != null) onSuccess(value) else completeMaybe()
}

fun <T : Any> k_2<T>.completeMaybe() {
    onComplete()
}

fun <T : Any> k_2<T>.emitMaybeError(error: Exception) {
    onError(error)
}

/**
 * Emits the task's result. Cancellation is emitted as [CancellationException],
 * a failure as error.
 */
fun <T : Any> Task<T>.toSingle(): v<T> =
    v.e { it.bindSingleListeners(this) }

fun <T : Any> w<T>.bindSingleListeners(task: Task<T>) {
    task.run {
        addOnCanceledListener { emitSingleCancelled<T>() }
        addOnSuccessListener { emitSingleSuccess(it) }
        addOnFailureListener { emitSingleError(it) }
    }
}

fun <T : Any> w<T>.emitSingleCancelled() {
    // Cancellation has no value to emit, so it is reported as a CancellationException.
    onError(CancellationException())
}

fun <T : Any> w<T>.emitSingleSuccess(value: T) {
    onSuccess(value)
}

fun <T : Any> w<T>.emitSingleError(error: Exception) {
    onError(error)
}
