/*
 * Binds one tooltip to its anchor view and tells its flow whenever the view becomes, or stops
 * being, attached and fully visible, rechecked on every global layout. When the flow calls show,
 * it builds the popup, sets two action labels from theme attributes and schedules dismissTask. The
 * stored seen flag stops the tooltip from showing again. It is set by dismissTask after the delay
 * or by either action, and one action also sets the global hide flag.
 */
package at.upstream.citymobil.tooltip

import at.upstream.linzmobil.R
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
// Aliased: the class path's View has a hidden member isVisibleToUser() that would win over this
// package's extension.
import at.upstream.citymobil.tooltip.isVisibleToUser as isShownToUser

class ViewTooltip(
    val view: View,
    private val tooltipData: TooltipData,
    private val flow: TooltipFlow,
    private val tooltipStorage: TooltipStorage,
) : View.OnAttachStateChangeListener {
    private var attached: Boolean = false
    private var showing: Boolean = false
    private var popup: Callback? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { refreshAttachment() }
    private val dismissTask = Runnable {
        markSeen()
    }

    val shouldShow: Boolean
        get() = !tooltipStorage.hideAllTooltips &&
                !tooltipStorage.hasSeenTooltip(tooltipData.key)

    /**
     * Adds the layout listener directly when the view is already attached, because
     * onViewAttachedToWindow does not fire in that case.
     */
    fun attach() {
        refreshAttachment()
        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        refreshAttachment()
    }

    override fun onViewDetachedFromWindow(v: View) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        updateAttached(false)
    }

    fun refreshAttachment() {
        updateAttached(view.isAttachedToWindow && view.isShownToUser)
    }

    /**
     * Reports only changes, so repeated layout passes do not add the tooltip to the flow twice.
     */
    private fun updateAttached(isAttached: Boolean) {
        if (attached != isAttached) {
            attached = isAttached
            flow.onTooltipAttachChanged(tooltipData.key, isAttached, this)
        }
    }

    /**
     * The showing guard ignores repeated calls until the popup's dismissal runs cancelTimeout.
     * canShowNext chooses which theme attribute labels the second action.
     */
    fun show(canShowNext: Boolean, onNext: () -> Unit) {
        if (showing) return
        showing = true
        // Marks the tooltip seen after the delay even if the popup stays open.
        view.handler.postDelayed(dismissTask, TOOLTIP_DURATION)
        val tooltip =
            buildTooltip().also { popup = it }
        val dismiss = tooltip.findViewById<TextView>(R.id.a)
        val typedValue = TypedValue()
        tooltip.context.theme.resolveAttribute(R.attr.b, typedValue, true)
        dismiss.text = typedValue.string
        dismiss.setOnClickListener {
            disableForever()
            tooltip.dismiss()
        }
        val next = tooltip.findViewById<TextView>(R.id.b)
        val resId = if (canShowNext) R.attr.c else R.attr.a
        tooltip.context.theme.resolveAttribute(resId, typedValue, true)
        next.text = typedValue.string

        // onNext hands control back to the flow to show the next key.
        next.setOnClickListener {
            markSeen()
            tooltip.dismiss()
            onNext()
        }
    }

    private fun buildTooltip(): Callback {
        return Callback.Builder(view.context)
            .setAnchorView(view)
            .setContentLayout(R.layout.a, ::bindTooltipText)
            .setGravity(Gravity.TOP)
            .setOnDismissListener(::onDismissed)
            .setCancelable(true)
            .build()
            .show()
    }

    fun disableForever() {
        markSeen()
        tooltipStorage.hideAllTooltips = true
    }

    /**
     * Called from the dismiss listener. Removing the pending task means a popup closed before the
     * delay is not marked seen unless an action did it.
     */
    fun cancelTimeout() {
        showing = false
        view.handler?.removeCallbacks(dismissTask)
    }

    fun markSeen() {
        tooltipStorage.markTooltipSeen(tooltipData.key)
    }

    val isShowing: Boolean
        get() = showing

    fun dismiss() {
        popup?.dismiss()
    }

    private fun bindTooltipText(tooltipView: View) {
        tooltipView.findViewById<TextView>(R.id.c).setText(tooltipData.textResId)
    }

    private fun onDismissed(tooltip: Callback) {
        cancelTimeout()
    }

    companion object {
        // Delay after which a shown tooltip counts as seen
        private const val TOOLTIP_DURATION = 500L
    }
}
