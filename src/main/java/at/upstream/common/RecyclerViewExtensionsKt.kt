package at.upstream.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Clears the adapter when this view is detached from the window.
 */
fun RecyclerView.clearAdapterOnDetach() {
    // Each call adds another listener; none is removed here.
    this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Reattaching does not restore the adapter.
            this@clearAdapterOnDetach.adapter = null
        }
    })
}

/**
 * Sets the adapter and clears it again when this view is detached from the window.
 */
fun <VH : RecyclerView.ViewHolder> RecyclerView.setAdapterWithAutoDetach(adapter: RecyclerView.Adapter<VH>) {
    // The adapter is set before the listener is registered.
    this.adapter = adapter
    this.clearAdapterOnDetach()
}
