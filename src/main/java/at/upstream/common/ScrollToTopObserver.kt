/*
 * Scrolls the observed list to the first item when items are inserted at position 0; inserts
 * elsewhere, or a missing layout manager, change nothing.
 */
package at.upstream.common

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        if (positionStart == 0) {
            recyclerView.layoutManager?.scrollToPosition(0)
        }
    }

}
