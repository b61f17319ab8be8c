/*
 * Removes a view's click listener, then marks the view not clickable.
 */
package at.upstream.citymobil.common

import android.view.View

fun View.disableClick() {
    setOnClickListener(null)
    // This must come after setOnClickListener, which makes the view clickable again even for a
    // null listener.
    isClickable = false
}
