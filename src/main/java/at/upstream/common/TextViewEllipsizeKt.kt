package at.upstream.common

import android.text.TextUtils
import android.widget.TextView

/**
 * Keeps a long text on one line, cut with an ellipsis at the end.
 */
fun TextView.setEllipsize() {
    maxLines = 1
    ellipsize = TextUtils.TruncateAt.END
}
