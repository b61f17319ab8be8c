/*
 * Small view helpers for unit conversion, visibility, the soft keyboard and screen-reader
 * descriptions.
 */
package at.upstream.common

import at.upstream.linzmobil.R
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import java.util.Locale

/**
 * Both conversions use the system display density and truncate, e.g. at density 2.75, 10 dp gives
 * 27.5 and so 27 px.
 */
fun Number.pxToDp(): Int = (this.toFloat() / Resources.getSystem().displayMetrics.density).toInt()

fun Number.dpToPx(): Int = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

/**
 * GONE frees the view's layout space, while INVISIBLE keeps it.
 */
fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setInvisible() {
    this.visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = this.visibility == View.VISIBLE

fun View.hideKeyboard() {
    val inputMethodManager = context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Uses this view's window token, which a detached view lacks.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setTextContentDescription(textView: TextView? = null) {
    // Describes the given text view, else this view if it is a text view; otherwise it returns
    // without changing anything.
    val textToDescribe = textView ?: (this as? TextView) ?: return
    // The text is lowercased in the default locale before formatting.
    this.contentDescription = context.getString(
        R.string.content_description_text,
        textToDescribe.text.toString().lowercase(Locale.getDefault())
    )
}

fun View.showKeyboard() {
    val inputMethodManager = context
        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    inputMethodManager.showSoftInput(this, 0)
}

fun View.setVisibleOrGone(visible: Boolean) {
    if (visible) {
        this.setVisible()
    } else {
        this.setGone()
    }
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    if (visible) {
        this.setVisible()
    } else {
        this.setInvisible()
    }
}

fun TextView.setVisibleIfNotBlank() {
    // Text made only of whitespace counts as blank and hides the view.
    if (!this.text.isBlank()) {
        this.setVisible()
    } else {
        this.setGone()
    }
}

/** Clears the description, so a screen reader reads the view's own text again. */
fun View.resetContentDescription() {
    contentDescription = null
}
