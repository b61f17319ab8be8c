package at.upstream.common

import android.widget.TextView
import at.upstream.common.ui.TabTextView

/**
 * Drops a spoken label set earlier, so the view's text is read again (recycled rows keep the old
 * one otherwise).
 */
fun TextView.resetContentDescription() {
    contentDescription = null
}

/**
 * A tab starts unselected, styled as such; setSelectedTab marks the chosen one later.
 */
fun TabTextView.setTabDefaults() {
    isSelected = false
    updateTextAppearance()
}
