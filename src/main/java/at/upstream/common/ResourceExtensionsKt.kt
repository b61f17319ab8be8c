package at.upstream.common

import q9.h
import q9.o_2
import q9.v

fun <T> h<T>.toResourceObservable(): o_2<Resource<T>> {
    return this.A().mapToResource()
}

fun <T> o_2<T>.mapToResource(): o_2<Resource<T>> {
    return this.Y { result -> Resource.success(result) }
        .t0(Resource.loading())
        .f0 { err -> Resource.error(err) }
}

fun <T> v<T>.singleToResource(): o_2<Resource<T>> {
    return F().mapToResource()
}

fun <T> withPreviousData(prev: Resource<T>, current: Resource<T>): Resource<T> {
    // Current data wins; otherwise the previous data is carried in current's state, keeping the
    // error if current is an Error.
    return if (current.value != null) {
        current
    } else {
        current.withData(prev.value, (current as? Resource.Error)?.error)
    }
}

fun <T, R> zipResources(a: Resource<T>, b: Resource<R>): Resource<Pair<T?, R?>> {
    val nullable = a.value to b.value
    // Order sets precedence: an error in a, then in b, then loading, then empty, which carries no
    // data.
    return when {
        a is Resource.Error -> Resource.error(a.error, nullable)
        b is Resource.Error -> Resource.error(b.error, nullable)
        a is Resource.Loading || b is Resource.Loading -> Resource.loading(nullable)
        a is Resource.Empty || b is Resource.Empty -> Resource.empty()
        else -> Resource.success(nullable)
    }
}
