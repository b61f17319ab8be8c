package at.upstream.common

import android.graphics.Paint
import android.text.TextUtils
import android.widget.TextView

/**
 * Keeps a long text on one line, cut with an ellipsis at the end.
 */
fun TextView.setEllipsize() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}

/**
 * Draws the text underlined.
 */
fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}
