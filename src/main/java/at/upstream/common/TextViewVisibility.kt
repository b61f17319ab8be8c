package at.upstream.common

import android.widget.TextView

/**
 * Hides the text view (GONE) when its text is blank, and shows it otherwise.
 */
fun TextView.setGoneIfBlank() {
    setVisibleOrGone(!text.isNullOrBlank())
}
