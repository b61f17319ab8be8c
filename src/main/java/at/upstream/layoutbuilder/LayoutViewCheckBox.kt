/*
 * A checkbox form field whose label is rendered from HTML with tappable links. A click on the box
 * swaps the box drawable according to validity and reports the change, while a click on the label
 * reports focus. The value lives in the checked state and not in text, so textValue is always
 * empty and setTextValue maps any non-empty string to checked. bind stores the field that isValid
 * reads, so it must run before the other members are used.
 */
package at.upstream.layoutbuilder

import at.upstream.linzmobil.R

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import app.layout.FieldOptions
import app.layout.TextInput
import app.layout.bindings.CheckBoxItemBinding
import at.upstream.common.HtmlUtil
import at.upstream.layoutbuilder.models.LayoutDefField
import com.jakewharton.rxbinding4.view.clicks
import timber.log.Timber

@SuppressLint("ViewConstructor")
class LayoutViewCheckBox(
        context: Context
) : FrameLayout(context), TextInput {

    override var skipNextValidation = false

    private lateinit var binding: CheckBoxItemBinding

    override fun bind(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, fieldOptions: FieldOptions?) {
        this.field = field
        binding = CheckBoxItemBinding.inflate(inflater, this, true)

        // The description is parsed as HTML, and LinkMovementMethod makes the links inside it
        // respond to taps.
        binding.tvFormCheckBoxLabel.text = HtmlUtil.fromHtmlLegacy(field.description)
        binding.tvFormCheckBoxLabel.movementMethod = LinkMovementMethod.getInstance()

        // CompoundButton toggles its checked state before it dispatches the click, so commitValue
        // already sees the new state.
        binding.cbFormCheckBox.clicks().subscribe({
            commitValue(callback)
        }, {
            Timber.e(it)
        })
        binding.tvFormCheckBoxLabel.clicks().subscribe({
            callback.onFieldFocused(field)
        }, {
            Timber.e(it)
        })
        applyEnabled(binding.tvFormCheckBoxLabel, field.readOnly)
    }

    /**
     * This is declared below bind but assigned inside it, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var field: LayoutDefField

    @VisibleForTesting
    fun isBoxChecked(): Boolean = binding.cbFormCheckBox.isChecked

    private fun commitValue(callback: LayoutBuilder.Callback) {
        updateButtonDrawable()
        callback.onFieldChanged(field)
    }

    private fun updateButtonDrawable() {
        // For example, a required unchecked box gets checkbox_invalid, while a box that is not
        // required always gets checkbox_valid.
        val drawable = if (isValid()) {
            R.drawable.checkbox_valid
        } else {
            R.drawable.checkbox_invalid
        }
        binding.cbFormCheckBox.setButtonDrawable(drawable)
    }

    /**
     * Only the inner checkbox changes its enabled state, because super is not called and this
     * FrameLayout keeps its own enabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.cbFormCheckBox.isEnabled = enabled
    }

    override val view: View
        get() = this

    override val textValue: String
        get() = ""

    override fun isValid(): Boolean =
            if (field.required) {
                binding.cbFormCheckBox.isChecked
            } else {
                true
            }

    override fun setErrorMessage(text: String) {
        // The passed text is ignored, the error shows only as the label turning the error colour,
        // and nothing in this class restores the colour.
        binding.tvFormCheckBoxLabel.setTextColor(ContextCompat.getColor(context, R.color.form_error))
    }

    override fun clearValue() {
        binding.cbFormCheckBox.requestFocus()
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // Any non-empty string checks the box, so even "0" checks it, while null or an empty
        // string unchecks it.
        binding.cbFormCheckBox.isChecked = !text.isNullOrEmpty()
    }
}
