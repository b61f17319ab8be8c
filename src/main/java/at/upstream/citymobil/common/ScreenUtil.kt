package at.upstream.citymobil.common

import android.app.Activity
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

/**
 * Height in pixels from the default display's metrics.
 */
fun Activity.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    this.windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(text)
    var startIndexOfLink = -1

    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            // The view is cast to TextView, so the span must stay on a TextView.
            override fun onClick(view: View) {
                // Prevent our text from remaining selected
                val textView = view as TextView
                Selection.setSelection(textView.text as Spannable, 0)
                textView.invalidate()
                link.second.onClick(view)
            }

            // super is not called, so link color is not applied. The text keeps its own color,
            // underlined and bold.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.isUnderlineText = true
                textPaint.isFakeBoldText = true
            }
        }
        // Each search starts just after the previous match, so links must appear in the text in
        // the order passed. A missing link resets the start to 0 for the next one. The search is
        // case-sensitive. For example, in "a b a" with links "a" and "b", "a" is found at 0 and
        // "b" at 2.
        startIndexOfLink = text.toString().indexOf(link.first, startIndexOfLink + 1, false)
        if (startIndexOfLink == -1) continue
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Without LinkMovementMethod, clicks on the spans would not reach onClick.
    movementMethod = LinkMovementMethod.getInstance()
    // SPANNABLE keeps the text a Spannable, which the cast in onClick relies on.
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * This method makes the status bar transparent and sets the color of the text/glyphs to black
 *
 * @receiver Window performs status bar changes on this window
 */
fun Window.makeStatusBarTransparent() {
    // Let the window draw the system bar backgrounds and drop the translucent status flag
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // A translucent status bar would ignore statusBarColor, so the flag is cleared before the
    // color is set.
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Dark status bar glyphs, content laid out behind the status bar
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    // This takes effect only because system bar backgrounds are drawn by the window. The
    // assignment above replaces any earlier UI visibility flags.
    statusBarColor = Color.TRANSPARENT
}
