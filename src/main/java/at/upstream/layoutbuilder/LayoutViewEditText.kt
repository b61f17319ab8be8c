/*
 * A free-text form field inside a wrapper layout that displays validation errors. A value is valid
 * when it meets the required flag, the inclusive length range and the optional regex. Validation
 * runs whenever focus leaves the field and on every text change, except for one change after
 * setTextValue is called with skipValidation. Each validation pass also notifies the callback, and
 * gaining focus reports onLoadingChanged(true). Both subscriptions live in disposables, which are
 * cleared when the view detaches.
 */
package at.upstream.layoutbuilder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.layout.FieldOptions
import app.layout.TextInput
import app.layout.bindings.TextInputSecondaryBinding
import at.upstream.layoutbuilder.models.LayoutDefField
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import kotlin.text.Regex
import timber.log.Timber

@SuppressLint("ViewConstructor")
class LayoutViewEditText(context: Context) : FrameLayout(context), TextInput {

    private val disposables = CompositeDisposable()
    private lateinit var field: LayoutDefField
    private lateinit var callback: LayoutBuilder.Callback
    override var skipNextValidation = false
    private lateinit var binding: TextInputSecondaryBinding

    override val view: View
        get() = this

    override val textValue: String
        get() = binding.etFormEditText.text.toString()

    // All three checks are always evaluated
    override fun isValid(): Boolean =
            binding.etFormEditText.let { editText ->
                (if (!field.required) {
                    true
                } else {
                    !editText.text.isNullOrEmpty()
                }) and (editText.text?.let {
                    // The length must fall within minLength..maxLength inclusive even for optional
                    // fields, so with a range of 2..5, "abcdef" (6 characters) fails, and an empty
                    // optional field fails if minLength is 1.
                    it.count() in field.minLength..field.maxLength
                } ?: false) and (field.validateFormat?.let {
                    // Regex.matches requires the whole text to match, so the format \d+ rejects
                    // "12a", and a null format always passes.
                    Regex(it).matches(editText.text ?: "")
                } ?: true)
            }

    override fun clearValue() {
        binding.etFormEditText.requestFocus()
    }

    override fun setErrorMessage(text: String) {

    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        binding.etFormEditText.setText(text ?: "")
    }

    override fun onDetachedFromWindow() {
        disposables.dispose()
        super.onDetachedFromWindow()
    }

    override fun bind(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, fieldOptions: FieldOptions?) {
        this.field = field
        this.callback = callback
        binding = TextInputSecondaryBinding.inflate(inflater, this, true)

        // Required fields are marked with a trailing asterisk
        binding.wrapperLayout.hint = (field.description + if (field.required) " *" else "").replaceFirstChar { it.titlecase() }

        // skipInitialValue ignores the focus state at subscribe time, so only real focus changes
        // are handled.
        disposables += binding.etFormEditText.focusChanges()
                .skipInitialValue()
                .subscribe({ focused ->
                    onFocusChanged(focused)
                }, {
                    Timber.e(it)
                })

        disposables += binding.etFormEditText.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (skipNextValidation) {
                        // The flag suppresses exactly one change event: setTextValue sets it and
                        // the next event clears it.
                        skipNextValidation = false
                    } else {
                        showValidation()
                    }
                }, {
                    Timber.e(it)
                })

        // The read-only flag is applied to the edit text itself, after both subscriptions are in
        // place.
        applyEnabled(binding.etFormEditText, field.readOnly)
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            showValidation()
        } else {
            Timber.d("onFocusChanged()")
            // Only focus gain reaches this branch, so hasFocus is always true here.
            callback.onLoadingChanged(hasFocus)
        }
    }

    private fun showValidation() {
        val valid = isValid()
        // A null error removes any message the wrapper was showing.
        binding.wrapperLayout.error = if (valid) null else orSpaceIfEmpty(field.validationText)
        // onDataChanged is the callback every screen listens to (as the email and select fields
        // report); the contact form also rebuilds its address search on onFieldRemoved.
        callback.onFieldRemoved(field)
        callback.onDataChanged()
    }
}
