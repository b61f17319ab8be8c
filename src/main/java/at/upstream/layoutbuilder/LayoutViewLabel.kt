/*
 * Shows one form field's description as label text and fills the TextInput role without input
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
import app.layout.bindings.TextViewDualBinding
import app.layout.FieldOptions
import app.layout.TextInput

class LayoutViewLabel(context: Context) : FrameLayout(context), TextInput {
    override var skipNextValidation = false

    private lateinit var binding: TextViewDualBinding

    override val view: View?
        get() = super.view

    override fun bind(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: FieldOptions?
    ) {
        binding = TextViewDualBinding.inflate(inflater, this, true)
        binding.tvFormLabel.text = field.description
        applyEnabled(binding.tvFormLabel, field.readOnly)
    }

    override val textValue: String get() = binding.tvFormLabel.text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // Replaces the description shown since bind; null becomes empty text.
        binding.tvFormLabel.text = text ?: ""
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setErrorMessage(text: String) {
    }

    override fun clearValue() {
        binding.tvFormLabel.requestFocus()
    }

    override fun applyEnabled(view: View, enabled: Boolean?) {
        super.applyEnabled(view, enabled)
    }
}
