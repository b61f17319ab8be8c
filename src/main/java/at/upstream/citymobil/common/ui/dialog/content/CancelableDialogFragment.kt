/*
 * Dialog fragment base that does nothing extra on cancel and passes each dismiss to an optional
 * listener, after the superclass has handled it.
 */
package at.upstream.citymobil.common.ui.dialog.content

import android.content.DialogInterface
import androidx.annotation.LayoutRes
import at.upstream.common.base.BaseDialogFragment

/**
 *
 * A BaseDialogFragment with a [dismiss] listener
 */
open class CancelableDialogFragment(@LayoutRes contentLayoutId: Int = 0) :
    BaseDialogFragment(contentLayoutId) {

    private var dismissListener: ((dialog: DialogInterface) -> Unit)? = null

    /**
     * Overridden without calling super, so a cancel adds no behaviour of its own here.
     */
    override fun onCancel(dialog: DialogInterface) {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke(dialog)
    }

    /**
     * Passing null removes any earlier listener.
     */
    fun setDismissListener(listener: ((dialog: DialogInterface) -> Unit)?) {
        this.dismissListener = listener
    }
}
