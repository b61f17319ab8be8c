package at.upstream.common.base

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import at.upstream.common.Analytics
import r9.b_2
import app.viewmodel.ViewModelFactory

abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analytics: Analytics

    val pauseDisposables = b_2()
    val stopDisposables = b_2()
    val destroyDisposables = b_2()

    @CallSuper
    override fun onDestroyView() {
        // Cleared with the view. onDestroyView can run while the fragment instance lives on.
        super.onDestroyView()
        destroyDisposables.d()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        pauseDisposables.d()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        stopDisposables.d()
    }

    /**
     * Reports the concrete subclass name as the activity.
     */
    fun trackScreen(screenName: String) =
        analytics.trackScreen(screen = screenName, activity = this::class.java.simpleName)
}
