/*
 * Renders one email form field as a text input in a wrapper layout and reports edits through
 * LayoutBuilder.Callback. bind must run first, because it stores the field and callback, inflates
 * the layout and subscribes to focus and text streams. Leaving the input or typing runs isValid,
 * sets or clears the wrapper error, and then calls onDataChanged. skipNextValidation lets one
 * programmatic text change pass without that check.
 */
package at.upstream.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import at.upstream.layoutbuilder.models.LayoutDefField
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.TextViewTextChangeEvent
import com.jakewharton.rxbinding4.widget.textChangeEvents
import app.layout.bindings.TextInputTertiaryBinding
import app.layout.FieldOptions
import app.layout.TextInput
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class LayoutViewEmail(context: Context) : FrameLayout(context, null), TextInput {
    /**
     * Set only in bind; every other member reads field, callback or binding, so calling them
     * before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var field: LayoutDefField
    private lateinit var callback: LayoutBuilder.Callback
    private lateinit var binding: TextInputTertiaryBinding
    private val disposables = CompositeDisposable()
    override var skipNextValidation = false

    override val view: View
        get() = this

    override fun bind(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: FieldOptions?
    ) {
        this.field = field
        this.callback = callback
        binding = TextInputTertiaryBinding.inflate(inflater, this, true)
        // With description "email" and required true this gives "email *" and then "Email *"; when
        // the field is not required, no star is added.
        binding.wrapperLayout.hint = "${field.description}${if (field.required) " *" else ""}".trim().replaceFirstChar { it.titlecase() }
        // skipInitialValue drops the focus state emitted on subscribe, so only real focus changes
        // reach onFocusEvent.
        disposables += binding.etFormEmail.focusChanges().skipInitialValue().subscribe(::onFocusEvent, ::logFocusError)
        disposables += binding.etFormEmail.textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTextChangedEvent, ::logTextError)
        applyEnabled(binding.etFormEmail, field.readOnly)
    }

    private fun onFocusEvent(focused: Boolean) {
        handleFocusChange(focused)
    }

    private fun logFocusError(error: Throwable) {
        Timber.e(error)
    }

    private fun onTextChangedEvent(event: TextViewTextChangeEvent) {
        // The first text change after the flag is set clears it, so exactly one change skips
        // validation.
        if (skipNextValidation) {
            skipNextValidation = false
        } else {
            showValidationError()
        }
    }

    private fun logTextError(error: Throwable) {
        Timber.e(error)
    }

    override fun isValid(): Boolean {
        val edt = binding.etFormEmail.text
        val valid = if (field.required) {
            !edt.isNullOrEmpty()
        } else {
            true
        }
        // The text must also have a length within minLength..maxLength inclusive, and when
        // validateFormat is set it must match that regex over the whole text; for example,
        // minLength 3 accepts "a@b".
        return valid
            && edt != null && edt.length >= field.minLength && edt.length <= field.maxLength
            && (field.validateFormat?.toRegex()?.matches(edt ?: "") ?: true)
    }

    private fun showValidationError() {
        binding.wrapperLayout.error = if (!isValid()) {
            // A blank error marks an empty field as invalid without showing a message
            if (textValue.isEmpty()) " " else orSpaceIfEmpty(field.validationText)
        } else null
        callback.onDataChanged()
    }

    override fun onDetachedFromWindow() {
        // clear rather than dispose keeps the container usable, but subscriptions only come back
        // through another bind call.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    override val textValue: String get() = binding.etFormEmail.text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        // Set before setText because setText fires the text change event in which
        // onTextChangedEvent checks this flag.
        skipNextValidation = skipValidation
        binding.etFormEmail.setText(text ?: "")
    }

    override fun setErrorMessage(text: String) {
        binding.wrapperLayout.error = text
    }

    override fun clearValue() {
        binding.etFormEmail.requestFocus()
    }

    /**
     * Losing focus runs validation; gaining focus only reports onLoadingChanged(true) to the
     * callback.
     */
    private fun handleFocusChange(value: Boolean) {
        if (!value) {
            showValidationError()
        } else {
            Timber.d("onFocusChanged()")
            callback.onLoadingChanged(value)
        }
    }

    override fun applyEnabled(view: View, enabled: Boolean?) {
        super.applyEnabled(view, enabled)
    }
}
