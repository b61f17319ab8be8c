package core

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * ViewModel base that keeps the subscriptions of its view model in one CompositeDisposable.
 */
abstract class BaseViewModel : ViewModel() {
    val disposables = CompositeDisposable()
}
