package at.upstream.citymobil.tooltip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * The tooltip popup: a PopupWindow holding the content layout, placed at the anchor view.
 */
class Callback private constructor(
    private val anchorView: View,
    private val contentView: View,
    private val gravity: Int,
    private val onDismiss: ((Callback) -> Unit)?,
    cancelable: Boolean,
) {
    val context: Context
        get() = contentView.context

    private val popup = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        cancelable
    ).apply {
        isOutsideTouchable = cancelable
        setOnDismissListener { onDismiss?.invoke(this@Callback) }
    }

    val isShowing: Boolean
        get() = popup.isShowing

    fun <T : View> findViewById(id: Int): T = contentView.findViewById(id)

    fun show(): Callback {
        popup.showAsDropDown(anchorView, 0, 0, gravity)
        return this
    }

    fun dismiss() {
        popup.dismiss()
    }

    class Builder(private val context: Context) {
        private var anchorView: View? = null
        private var layoutRes: Int = 0
        private var binder: ((View) -> Unit)? = null
        private var gravity: Int = 0
        private var onDismiss: ((Callback) -> Unit)? = null
        private var cancelable: Boolean = true

        fun setAnchorView(view: View) = apply { anchorView = view }

        fun setContentLayout(@LayoutRes layout: Int, binder: (View) -> Unit) = apply {
            layoutRes = layout
            this.binder = binder
        }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setOnDismissListener(listener: (Callback) -> Unit) = apply { onDismiss = listener }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(): Callback {
            val content = LayoutInflater.from(context).inflate(layoutRes, null)
            binder?.invoke(content)
            return Callback(checkNotNull(anchorView), content, gravity, onDismiss, cancelable)
        }
    }
}
