/*
 * Acts only when a user drag starts: the list then loses focus and hideKeyboard is called on it,
 * while settling and idle states do nothing.
 */
package at.upstream.common

import androidx.recyclerview.widget.RecyclerView

class ScrollFocusListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            recyclerView.clearFocus()
            recyclerView.hideKeyboard()
        }
    }

}
