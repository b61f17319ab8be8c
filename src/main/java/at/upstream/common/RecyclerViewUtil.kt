/*
 * Creates list helpers: a scroll listener acting when a drag starts, and an observer that scrolls
 * the given list to the top after inserts at the start.
 */
package at.upstream.common

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {

    fun createScrollListener(): RecyclerView.OnScrollListener {
        return ScrollFocusListener()
    }

    fun createAdapterDataObserver(recyclerView: RecyclerView): RecyclerView.AdapterDataObserver {
        return ScrollToTopObserver(recyclerView)
    }

}
