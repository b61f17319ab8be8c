/*
 * Shows or clears a TextInputLayout error from a validity flag, using a default string resource
 * when no message is given.
 */
package at.upstream.common

import at.upstream.linzmobil.R
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.updateError(valid: Boolean, message: Text?) {
    if (valid) {
        error = null
    } else {
        val text = (message ?: Text.Res(R.string.c0)).resolve(context)
        if (error == text) return
        error = null
        error = text
    }
}
