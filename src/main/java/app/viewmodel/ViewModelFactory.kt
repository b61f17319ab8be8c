/*
 * Creates ViewModels for ViewModelProvider from a map of injected providers keyed by ViewModel
 * class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Tries the exact key first. Otherwise it takes the first entry whose key is the requested
        // class or a subtype of it, so when several subtypes match, the map's iteration order
        // decides. No match throws IllegalArgumentException.
        val provider = creators[modelClass] ?: creators.entries.firstOrNull {
            modelClass.isAssignableFrom(it.key)
        }?.value
            ?: throw IllegalArgumentException("unknown model class $modelClass")

        // Any exception from the provider is rethrown as IllegalStateException, with the original
        // exception kept as the cause.
        try {
            return provider.get() as T
        } catch (e: Exception) {
            throw IllegalStateException("Dagger Component could not be cast", e)
        }
    }
}
