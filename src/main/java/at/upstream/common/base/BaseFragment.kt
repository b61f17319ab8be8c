/*
 * Base fragment with externally set viewModelFactory and analytics, and screen tracking tagged
 * with the concrete class name. It holds three Rx disposable sets, cleared after super in onPause,
 * onStop and onDestroyView.
 */
package at.upstream.common.base

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import at.upstream.common.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.viewmodel.ViewModelFactory

abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analytics: Analytics

    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    val destroyDisposables = CompositeDisposable()

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // The set is cleared when the view is destroyed, so view subscriptions end even while the
        // fragment object remains and may create a new view.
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

    /**
     * analytics must be assigned first. The second argument is the subclass's simple name, not
     * BaseFragment.
     */
    fun trackScreen(screenName: String) =
        analytics.trackScreen(screenName, this::class.java.simpleName)
}
