/*
 * Holds a key-value map built from a stream of puts. Each putValue is folded into the previous map
 * by mergeUpdate, starting from an empty map. The latest map is replayed to every subscriber.
 * autoConnect(0) connects at once, so puts made before any observer exists still count.
 */
package app.ui.forms

import at.upstream.common.Optional
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class ValueStore {

    private val valuesSubject: Subject<Pair<String, Any?>> = PublishSubject.create()

    private val values: Observable<Map<String, Any>> = valuesSubject
        .scanWith(::emptyValues, ::mergeUpdate)
        .replay(1)
        .autoConnect(0)

    fun getOptional(key: String): Optional<Any> {
        // Returns at once because replay(1) always holds at least the empty starting map.
        return observeKey(key).blockingFirst()
    }

    val currentValues: Map<String, Any>
        get() = valuesStream.blockingFirst()

    fun putValue(key: String, value: Any?) {
        valuesSubject.onNext(Pair(key, value))
    }

    val valuesStream: Observable<Map<String, Any>>
        get() = values

    /**
     * Emits only when this key's value changes. For example, putting "b" yields a new map, but
     * observers of "a" get nothing new.
     */
    fun observeKey(key: String): Observable<Optional<Any>> {
        return values
            .map { map -> lookupOptional(key, map) }
            .distinctUntilChanged()
    }

    private companion object {

        private fun emptyValues(): Map<String, Any> {
            return emptyMap()
        }

        // A null value removes the key, any other value replaces it.
        private fun mergeUpdate(data: Map<String, Any>, update: Pair<String, Any?>): Map<String, Any> {
            return if (update.second == null) {
                data - update.first
            } else {
                data + update as Pair<String, Any>
            }
        }

        private fun lookupOptional(key: String, data: Map<String, Any>): Optional<Any> {
            return Optional.ofNullable(data[key])
        }
    }
}
