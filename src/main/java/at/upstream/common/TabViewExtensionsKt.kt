package at.upstream.common

import at.upstream.common.ui.TabTextView

/**
 * A tab starts unselected, styled as such; setSelectedTab marks the chosen one later.
 */
fun TabTextView.setTabDefaults() {
    isSelected = false
    updateTextAppearance()
}
