/*
 * Base dialog fragment that carries the same externally set viewModelFactory and analytics fields
 * as the other bases. It holds three Rx disposable sets, cleared after super in onPause, onStop
 * and onDestroyView.
 */
package at.upstream.common.base

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import at.upstream.common.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.viewmodel.ViewModelFactory

abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int = 0) : DialogFragment(contentLayoutId) {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analytics: Analytics

    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // The set is cleared when the view is destroyed, not the fragment, so subscriptions tied
        // to the view end with it.
        destroyDisposables.clear()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        pauseDisposables.clear()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        stopDisposables.clear()
    }
}
