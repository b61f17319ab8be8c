package at.upstream.citymobil.common

import android.app.Activity
import android.view.View

/**
 * Requests focus on the activity's content view, searching downwards.
 *
 * @return `true` if the content view or one of its descendants took focus, `false` otherwise
 */
fun Activity.focusContent(): Boolean {
    // android.R.id.content is the frame that holds the layout set with setContentView.
    val content = findViewById<View>(android.R.id.content)
    return content.requestFocus(View.FOCUS_DOWN)
}
