package at.upstream.common.base

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import at.upstream.common.Analytics
import r9.b_2
import app.viewmodel.ViewModelFactory

abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int = 0) : DialogFragment(contentLayoutId) {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var analytics: Analytics

    val pauseDisposables = b_2()
    val stopDisposables = b_2()
    val destroyDisposables = b_2()

    @CallSuper
    override fun onDestroyView() {
        // Tied to the view, not the instance. onDestroyView can run while the dialog object lives
        // on.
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
}
