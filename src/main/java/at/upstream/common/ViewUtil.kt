package at.upstream.common

import at.upstream.linzmobil.R
import android.view.View
import androidx.annotation.StringRes

/**
 * Sets the content description of the View from the text contained in the [resId] string.
 */
fun View.setContentDescriptionFromResource(@StringRes resId: Int) {
    setContentDescriptionWithText(context.getString(resId))
}

fun View.setContentDescriptionWithText(text: String) {
    // The text is inserted as the argument of a format string rather than used directly.
    contentDescription = context.getString(R.string.a, text)
}
