package at.upstream.common

import android.view.View

/**
 * Clears what an earlier bind left on a recycled view before it is bound again: its click listener.
 */
fun View.resetView() {
    setOnClickListener(null)
}
