/*
 * Reformats a card number field on each edit, regrouping digits with spaces; the first digit picks
 * the grouping and the length limits of this field and the CVV field. beforeTextChanged notes
 * whether a lone space is being edited and clears any error; afterTextChanged detaches this
 * listener, rewrites the text, shifts the cursor by the change in length and re-attaches the
 * listener.
 */
package at.upstream.ticketing.payment

import android.text.Editable
import android.text.InputFilter
import text.OutputSink
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.max
import kotlin.math.min

public open class CreditCardNumberTextWatcher(
  private val editText: TextInputEditText,
  private val inputLayout: TextInputLayout,
  private val cvvField: TextInputEditText
) : OutputSink() {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    val changedString = s?.subSequence(start, start + count)
    // True only when the replaced span is exactly one separator, as when a space is deleted.
    lastDelimiter = "$changedString" == separator

    if (count > 0) {
      inputLayout.error = null
    }
  }

  override fun afterTextChanged(ed: Editable?) {
    val field = editText.getEditableText()

    // Detached so that setText below does not trigger afterTextChanged again and loop; it is
    // re-added at the end.
    editText.removeTextChangedListener(this)
    val newText: String

    val firstChar = if (field.length > 0) field.subSequence(0, 1).toString() else ""

    if (firstChar == "3") { // amex has pads of 4 - 6 - 5
      // 17 allows 15 digits plus two spaces; the other branch's 19 allows 16 digits plus three
      // spaces.
      editText.setFilters(arrayOf(InputFilter.LengthFilter(17)))
      cvvField.setFilters(arrayOf(InputFilter.LengthFilter(4)))
      newText = formatAmexNumber(ed ?: field)
    } else {
      editText.setFilters(arrayOf(InputFilter.LengthFilter(19)))
      cvvField.setFilters(arrayOf(InputFilter.LengthFilter(3)))
      newText = formatGroupedByFour(ed ?: field)
    }

    val sel = editText.getSelectionStart()
    editText.setText(newText)
    // Example: typing 5 after 1234 leaves 12345 with the cursor at 5; the result 1234 5 is one
    // longer, so the cursor moves to 6, after the new digit.
    var newSel = sel + (newText.length - (ed?.length ?: 0)) // maintain cursor position in text
    newSel = max(newSel, 0)
    newSel = min(newSel, editText.getText()?.length ?: 0)
    editText.setSelection(newSel)
    if (lastDelimiter) {
      editText.setSelection(min(newText.length, editText.getSelectionStart()))
      lastDelimiter = false
    }
    editText.addTextChangedListener(this)
  }

  private val separator: String = " "
  private var lastDelimiter: Boolean = false

  /**
   * format credit card number in pads of four, adding spaces as delimiters
   */
  private fun formatGroupedByFour(s: CharSequence): String {
    // Non-digits are dropped and a space goes before every fourth digit, so 12345678 becomes 1234
    // 5678; empty input gives an empty string.
    val newText = StringBuilder()

    var digitPosition = 0
    var strPosition = 0
    val lastPos = s.length - 1

    while (strPosition <= lastPos) {
      if (Character.isDigit(s[strPosition])) {
        if (digitPosition % 4 == 0 && digitPosition > 0) newText.append(separator)
        newText.append(s[strPosition])
        ++digitPosition
      }
      ++strPosition
    }

    return newText.toString()
  }

  /**
   * format credit card number in pads of 4 - 6 - 5, adding spaces as delimiters
   */
  private fun formatAmexNumber(s: CharSequence): String {
    // Spaces go before the fifth and eleventh digits, so 123456789012345 becomes 1234 567890
    // 12345.
    val newText = StringBuilder()

    var digitPosition = 0
    var strPosition = 0
    val lastPos = s.length - 1

    while (strPosition <= lastPos) {
      if (Character.isDigit(s[strPosition])) {
        if (digitPosition > 0 && (digitPosition == 4 || digitPosition == 10)) newText.append(
            separator)
        newText.append(s[strPosition])
        ++digitPosition
      }
      ++strPosition
    }

    return newText.toString()
  }

  public companion object
}
