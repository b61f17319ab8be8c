/*
 * Hides the keyboard and consumes the event on the IME search action. Any other action returns
 * false, leaving it to default handling.
 */
package app.search2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import at.upstream.common.hideKeyboard

internal class EditorDoneActionListener : TextView.OnEditorActionListener {

    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        @Suppress("UNUSED_PARAMETER") event: KeyEvent?
    ): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                v.hideKeyboard()
                true
            }
            else -> false
        }
    }
}
