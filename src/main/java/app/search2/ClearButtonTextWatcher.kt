/*
 * Fades a view in when the watched text becomes non-empty and fades it out when the text becomes
 * empty. It reacts only to changes between those two states.
 */
package app.search2

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.view.ViewCompat

import at.upstream.common.setInvisible
import at.upstream.common.setVisible

internal class ClearButtonTextWatcher(private val view: View) : TextWatcher {

    /**
     * Starts false, so the first non-empty text fades the view in.
     */
    private var hasText = false

    private fun showView() {
        view.setVisible()
    }

    private fun hideView() {
        view.setInvisible()
    }

    override fun afterTextChanged(s: Editable?) {
        val hasText = s.toString().isNotEmpty()
        // Typing or deleting without changing emptiness returns here, so the running animation is
        // not restarted.
        if (hasText == this.hasText) return
        this.hasText = hasText
        view.clearAnimation()
        if (hasText) {
            // The view is made visible before the fade-in starts and hidden only after the
            // fade-out ends.
            ViewCompat.animate(view)
                .alpha(1f)
                .withStartAction { showView() }
        } else {
            ViewCompat.animate(view)
                .alpha(0f)
                .withEndAction { hideView() }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
