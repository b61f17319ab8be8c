/*
 * Shows one form field's description as header text and fills the TextInput role without input
 * logic. isValid always returns true, setErrorMessage does nothing, and skipNextValidation is
 * stored but never read here. bind must run before textValue, setTextValue or clearValue, since
 * they use the lateinit binding.
 */
package at.upstream.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import at.upstream.layoutbuilder.models.LayoutDefField
import app.layout.bindings.TextViewSingleBinding
import app.layout.FieldOptions
import app.layout.TextInput

class LayoutViewHeader(context: Context) : FrameLayout(context), TextInput {
    override var skipNextValidation = false

    private lateinit var binding: TextViewSingleBinding

    override val view: View?
        get() = super.view

    override fun bind(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: FieldOptions?
    ) {
        binding = TextViewSingleBinding.inflate(inflater, this, true)
        binding.tvFormHeader.text = field.description
        applyEnabled(binding.tvFormHeader, field.readOnly)
    }

    override val textValue: String get() = binding.tvFormHeader.text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // Replaces the description shown since bind; null becomes empty text.
        binding.tvFormHeader.text = text ?: ""
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setErrorMessage(text: String) {
    }

    override fun clearValue() {
        binding.tvFormHeader.requestFocus()
    }

    override fun applyEnabled(view: View, enabled: Boolean?) {
        super.applyEnabled(view, enabled)
    }
}
