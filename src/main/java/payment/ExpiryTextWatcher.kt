package payment

import android.text.Editable
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import text.OutputSink

/**
 * Keeps the expiry field in MM/YY form: digits only, a "/" after the month. Any edit clears the
 * error shown on the layout.
 */
class ExpiryTextWatcher(
    private val editText: TextInputEditText,
    private val inputLayout: TextInputLayout
) : OutputSink() {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        inputLayout.error = null
    }

    override fun afterTextChanged(ed: Editable?) {
        val text = ed?.toString() ?: return
        val digits = text.filter { it.isDigit() }.take(4)
        // A "/" the user just deleted is not put back until a third digit is typed.
        val formatted = if (digits.length > 2 || (digits.length == 2 && text.endsWith("/"))) {
            digits.substring(0, 2) + "/" + digits.substring(2)
        } else {
            digits
        }
        if (formatted == text) return
        editText.removeTextChangedListener(this)
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        editText.addTextChangedListener(this)
    }
}
