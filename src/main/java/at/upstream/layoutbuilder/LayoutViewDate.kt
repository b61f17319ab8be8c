/*
 * A date form field made of a text input that cannot be typed into and that opens a spinner dialog
 * from the hosting activity on click or focus. The chosen date comes back through
 * DateSpinnerListener. setDate stores the LocalDate and writes its formatted text through
 * setTextValue. The text-change subscription then either shows validation or, if
 * skipNextValidation is set, swallows that one event. The field counts as valid whenever it shows
 * any text, and the subscription is disposed when the view detaches.
 */
package at.upstream.layoutbuilder

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.layout.FieldOptions
import app.layout.TextInput
import app.layout.bindings.TextInputBinding
import at.upstream.common.formatLocalDate
import at.upstream.common.ui.DateSpinnerDialogFragment
import at.upstream.layoutbuilder.models.LayoutDefField
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.LocalDate
import timber.log.Timber

@SuppressLint("ViewConstructor")
class LayoutViewDate(context: Context) :
        FrameLayout(context),
        TextInput,
        DateSpinnerDialogFragment.DateSpinnerListener {

    override fun onCancelled() = Unit

    /**
     * skipValidation is false here, so the text change triggered by setDate shows the validation
     * state before the callback is told about the new value.
     */
    override fun onDateSelected(date: LocalDate) {
        setDate(date, skipValidation = false)
        // Ensure that the text field does not retain focus
        binding.etFormDate.clearFocus()
        callback?.onFieldBound(field)
        callback?.onDataChanged()
    }

    override val view: View
        get() = this

    override var skipNextValidation = false

    /**
     * This checks the displayed text, not date, so text set through setTextValue alone counts as
     * valid even while date is null.
     */
    override fun isValid(): Boolean = binding.etFormDate.text.toString().isNotEmpty()

    /**
     * Only setDate writes this, and showDatePicker passes it to the dialog as the initial
     * selection.
     */
    var date: LocalDate? = null
        private set
    private lateinit var binding: TextInputBinding
    private lateinit var field: LayoutDefField
    private val disposables = CompositeDisposable()
    private var callback: LayoutBuilder.Callback? = null

    override fun bind(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, fieldOptions: FieldOptions?) {
        this.field = field
        this.callback = callback
        binding = TextInputBinding.inflate(inflater, this, true)

        // Required fields are marked with a trailing asterisk
        binding.wrapperLayout.hint = (field.description + if (field.required) " *" else "").replaceFirstChar { it.titlecase() }

        // With TYPE_NULL no soft keyboard opens, so a value arrives only through the picker or
        // through setTextValue.
        binding.etFormDate.inputType = InputType.TYPE_NULL
        // skipInitialValue drops the emission made at subscribe time, so only later setText calls
        // and edits reach the flag check.
        disposables += binding.etFormDate.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (skipNextValidation) {
                        // The flag suppresses exactly one change event: setTextValue sets it and
                        // the next event clears it.
                        skipNextValidation = false
                    } else {
                        showValidation(field)
                    }
                }, {
                    Timber.e(it)
                })

        // Without options the field is enabled, and when it is disabled neither clicks nor focus
        // open the picker.
        val enabled = fieldOptions?.isEnabled ?: true
        binding.etFormDate.setOnClickListener {
            showDatePicker(enabled)
        }
        // Focus arriving by traversal also opens the dialog, and onDateSelected clears focus so
        // the field does not reopen it at once.
        binding.etFormDate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showDatePicker(enabled)
            }
        }
        applyEnabled(binding.etFormDate, field.readOnly)
    }

    override fun onDetachedFromWindow() {
        // A disposed CompositeDisposable cannot be reused, and bind is not run again on reattach.
        disposables.dispose()
        super.onDetachedFromWindow()
    }

    private fun showDatePicker(enabled: Boolean) {
        if (!enabled) return
        val imm = binding.etFormDate.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)

        val activity = findActivity(this)
        if (activity == null) {
            Timber.w("Unable to find the activity")
        } else {
            val today = LocalDate.now()
            val dialog = DateSpinnerDialogFragment.newInstance(date, today)
            // With isCancelable set to false, neither the back button nor a touch outside the
            // dialog dismisses it.
            dialog.isCancelable = false
            dialog.setListener(this)
            dialog.show(activity.supportFragmentManager, "")
        }
    }

    private fun showValidation(field: LayoutDefField) {
        val valid = isValid()
        binding.wrapperLayout.error = if (valid) {
            null
        } else {
            orSpaceIfEmpty(field.validationText)
        }
    }

    fun setDate(date: LocalDate?, skipValidation: Boolean) {
        this.date = date

        // A null date produces empty text, which isValid then reports as invalid.
        val text = date?.let {
            it.formatLocalDate(context)
        } ?: ""

        setTextValue(text, skipValidation)
    }

    override val textValue: String
        get() = binding.etFormDate.text.toString()

    override fun setErrorMessage(text: String) {

    }

    override fun clearValue() {
        binding.etFormDate.requestFocus()
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        binding.etFormDate.setText(text ?: "")
    }
}
