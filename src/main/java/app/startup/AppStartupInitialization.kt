/*
 * Runs app startup in a fixed order: it installs the injected logging trees, runs the synchronous
 * initializers on the calling thread, then starts the asynchronous set in a background coroutine.
 * The asynchronous set sits behind a Provider, so it is resolved inside that coroutine rather than
 * when this class is constructed.
 */
package app.startup

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class AppStartupInitialization(
    private val trees: Set<@JvmSuppressWildcards Timber.Tree>,
    private val initializers: Set<@JvmSuppressWildcards () -> Unit>,
    private val asyncInitializers: Provider<Set<@JvmSuppressWildcards () -> Unit>>,
) {
    /**
     * Trees are planted first so that any Timber logging done by the initializers reaches them.
     */
    fun initialize() {
        plantTrees()
        runInitializers()
        startAsyncInitialization()
    }

    fun plantTrees() {
        Timber.plant(*trees.toTypedArray())
    }

    fun runInitializers() {
        initializers.forEach { it.invoke() }
    }

    fun startAsyncInitialization() {
        // The async initializers are resolved and run on a background dispatcher
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            asyncInitializers.get().forEach { it.invoke() }
        }
    }
}
