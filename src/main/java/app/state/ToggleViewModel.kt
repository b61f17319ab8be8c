package app.state

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class ToggleViewModel : ViewModel() {
    private val subject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Callers see only the Observable type; values are pushed through setEnabled.
     */
    val enabled: Observable<Boolean> get() = subject
    fun setEnabled(value: Boolean) {
        subject.onNext(value)
    }
}
