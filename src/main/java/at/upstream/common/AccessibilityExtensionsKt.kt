package at.upstream.common

import android.view.View

/**
 * The text that screen readers speak for this view instead of its content.
 */
fun View.setAccessibilityLabel(label: CharSequence?) {
    contentDescription = label
}
