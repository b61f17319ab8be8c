package app.ui.forms

import at.upstream.common.Optional
import ja.b_2
import ja.c_2
import q9.o_2

class ValueStore {

    private val valuesSubject: c_2<Pair<String, Any?>> = b_2.U0()

    /**
     * Each put is folded into the map, starting from an empty one.
     */
    private val values: o_2<Map<String, Any>> = valuesSubject
        .o0(::emptyValues, ::mergeUpdate)
        .h0(1)
        .T0()

    fun getOptional(key: String): Optional<Any> {
        return observeKey(key).d()
    }

    fun currentValues(): Map<String, Any> {
        return valuesStream().d()
    }

    fun putValue(key: String, value: Any?) {
        valuesSubject.b(Pair(key, value))
    }

    fun valuesStream(): o_2<Map<String, Any>> {
        return values
    }

    /**
     * The Optional is empty while the key is absent or was removed by a null put.
     */
    fun observeKey(key: String): o_2<Optional<Any>> {
        return values
            .Y { map -> lookupOptional(key, map) }
            .v()
    }

    private companion object {

        private fun emptyValues(): Map<String, Any> {
            return emptyMap()
        }

        // A null value removes the key, any other value replaces it.
        private fun mergeUpdate(data: Map<String, Any>, update: Pair<String, Any?>): Map<String, Any> {
            return if (update.second == null) {
                // Removing a key that is not there leaves the map unchanged.
                data - update.first
            } else {
                // The cast holds because null values take the other branch.
                data + update as Pair<String, Any>
            }
        }

        private fun lookupOptional(key: String, data: Map<String, Any>): Optional<Any> {
            return Optional.ofNullable(data[key])
        }
    }
}
