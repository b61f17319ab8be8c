package at.upstream.common

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Wraps a request as Resource states: loading first, then its success or its error.
 */
fun <T : Any> Single<T>.asResource(): Observable<Resource<T>> =
    toObservable()
        .map { Resource.success(it) }
        .onErrorReturn { Resource.error(it) }
        .startWithItem(Resource.loading())
