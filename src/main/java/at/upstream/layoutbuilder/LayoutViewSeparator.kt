/*
 * A form row that holds no value: validation always passes, the value is always empty, and
 * clearing or setting an error does nothing. bind only inflates the ProgressDialogHelper layout
 * and passes the field's readOnly flag to applyEnabled.
 */
package at.upstream.layoutbuilder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import at.upstream.layoutbuilder.models.LayoutDefField
import bindings.ProgressDialogHelper
import app.layout.FieldOptions
import app.layout.TextInput

@SuppressLint("ViewConstructor")
class LayoutViewSeparator(context: Context) : FrameLayout(context),
    TextInput {
    override var skipNextValidation = false

    override fun isValid(): Boolean {
        return true
    }

    override fun clearValue() {
    }

    override val textValue: String get() {
        return ""
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        // The flag is stored even though no text is shown, matching the other TextInput views.
        skipNextValidation = skipValidation

    }

    override fun setErrorMessage(text: String) {
    }

    override fun bind(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: FieldOptions?
    ) {
        val binding = ProgressDialogHelper.inflate(inflater, this, true)
        applyEnabled(this, field.readOnly)
    }
}
