/*
 * Holds a single pending navigation value that takePending returns once and then clears.
 */
package at.upstream.citymobil.feature.splash

internal object PendingNavigation {
    private var pending: Any? = null

    fun setPending(data: Any?) {
        pending = data
    }

    fun takePending(): Any? {
        return pending.also { pending = null }
    }
}
