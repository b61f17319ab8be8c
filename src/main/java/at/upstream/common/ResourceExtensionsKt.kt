/*
 * Converts Rx streams into Resource state streams and combines Resource values.
 */
package at.upstream.common

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

fun <T : Any> Flowable<T>.toResourceObservable(): Observable<Resource<T>> {
    return this.toObservable().mapToResource()
}

fun <T : Any> Observable<T>.mapToResource(): Observable<Resource<T>> {
    // Emits loading first, then a success for each item; an upstream error becomes a final error
    // item and the stream completes.
    return this.map { result -> Resource.success(result) }
        .startWithItem(Resource.loading())
        .onErrorReturn { err -> Resource.error(err) }
}

fun <T : Any> Single<T>.singleToResource(): Observable<Resource<T>> {
    return toObservable().mapToResource()
}

fun <T> withPreviousData(prev: Resource<T>, current: Resource<T>): Resource<T> {
    return if (current.value != null) {
        current
    } else {
        // A missing current value is filled in from prev, and an error keeps its error.
        current.withData(prev.value, (current as? Resource.Error)?.error)
    }
}

fun <T, R> zipResources(a: Resource<T>, b: Resource<R>): Resource<Pair<T?, R?>> {
    val nullable = a.value to b.value
    // Priority order: an error in a, then an error in b, then any loading, then any empty, else
    // success with both values.
    return when {
        a is Resource.Error -> Resource.error(a.error, nullable)
        b is Resource.Error -> Resource.error(b.error, nullable)
        a is Resource.Loading || b is Resource.Loading -> Resource.loading(nullable)
        a is Resource.Empty || b is Resource.Empty -> Resource.empty()
        else -> Resource.success(nullable)
    }
}
