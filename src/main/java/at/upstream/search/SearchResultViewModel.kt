/*
 * Holds search screen state: canSearch is true only while loading is false and searchEnabled is
 * true, and the shared disposables are disposed when the ViewModel is cleared.
 */
package at.upstream.search

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SearchResultViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    var searchEnabled: Boolean = true

    val canSearch: Boolean
        get() = loading.not() && searchEnabled

    var loading: Boolean = false

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
