/*
 * Adapts Android's TextWatcher to one lambda that receives the whole text after each edit, while
 * the other two callbacks do nothing.
 */
package at.upstream.common

import android.text.Editable
import android.text.TextWatcher

class TextChangedWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {

    /**
     * A null Editable reaches the lambda as the text "null".
     */
    override fun afterTextChanged(editable: Editable?) = onTextChanged(editable.toString())

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
