/*
 * Builds a form password field from a layout definition, with an optional second input that must
 * repeat the password. bind inflates the inputs, sets their hints and subscribes to focus and text
 * streams. The handlers check each value with isValidText, compare both values with
 * checkPasswordsMatch, set or clear the error under each input, then notify the callback. One-shot
 * skip flags let a programmatic setText bypass one round of validation. bind must run before any
 * other member, since layoutField, callback and the bindings are lateinit, and the subscriptions
 * are disposed when the view leaves the window.
 */
package at.upstream.layoutbuilder

import at.upstream.linzmobil.R

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import at.upstream.layoutbuilder.models.LayoutDefField
import com.google.android.material.textfield.TextInputLayout
import app.layout.bindings.TextInputQuaternaryBinding
import app.layout.bindings.TextInputQuinaryBinding
import app.layout.FieldOptions
import app.layout.TextInput
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import timber.log.Timber

/**
 * Password input with an optional confirmation input. bindingConfirm is only inflated when
 * layoutField.confirm is true, so every path that reads it checks isConfirm first or only runs
 * after the confirmation input exists.
 */
class LayoutViewPassword(
  context: Context,
) : LinearLayout(context, null),
  TextInput {

  private lateinit var layoutField: LayoutDefField
  private lateinit var callback: LayoutBuilder.Callback
  /**
   * Set by setTextValue so the text event caused by that setText is not validated.
   * handlePasswordTextChange resets it after one use.
   */
  override var skipNextValidation: Boolean = false
  /**
   * Same one-shot skip for the confirmation input, set by setTextValueConfirm and consumed by
   * handleConfirmTextChange.
   */
  private var skipConfirmValidation: Boolean = false
  private val passwordMismatchError = context.getString(R.string.password_error_not_identical)

  private lateinit var bindingPw: TextInputQuaternaryBinding
  private lateinit var bindingConfirm: TextInputQuinaryBinding

  private val disposables = CompositeDisposable()

  override fun bind(
    callback: LayoutBuilder.Callback,
    layoutField: LayoutDefField,
    layoutInflater: LayoutInflater,
    fieldOptions: FieldOptions?,
  ) {
    this.layoutField = layoutField
    this.callback = callback

    orientation = VERTICAL
    bindingPw = TextInputQuaternaryBinding.inflate(layoutInflater, this, true)
    // The hint is the description plus " *" when required, with the first character titlecased.
    // For example, a required field described as "password" shows "Password *".
    bindingPw.tilFormPassword.hint =
      (
        "${(layoutField.description)}${if (layoutField.required) {
          " *"
        } else {
          ""
        }}"
      ).replaceFirstChar { it.titlecase() }

    // skipInitialValue drops the state emitted at subscription, so the handlers react only to real
    // focus and text changes.
    bindingPw.etFormPassword.focusChanges()
      .skipInitialValue()
      .subscribe(
        { handlePasswordFocus(it) },
        { logFocusError(it) },
      ).let { disposables += it }
    // The handlers write error text to views, so events are moved to the main thread.
    bindingPw.etFormPassword.textChanges()
      .skipInitialValue()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { handlePasswordTextChange() },
        { logTextError(it) },
      ).let { disposables += it }

    if (layoutField.confirm) {
      // Attached after the password input, so in the vertical layout it sits below it.
      bindingConfirm = TextInputQuinaryBinding.inflate(layoutInflater, this, true)
      // The hint is the description, a space, the confirm label and " *" when required.
      bindingConfirm.tilFormPasswordConfirm.hint =
        (
          "${(layoutField.description)} ${bindingConfirm.tilFormPasswordConfirm
            .context
            .getString(R.string.password_confirm)}${if (layoutField.required) {
            " *"
          } else {
            ""
          }}"
        ).replaceFirstChar { it.titlecase() }
      bindingConfirm.etFormPasswordConfirm.focusChanges()
        .skipInitialValue()
        .subscribe(
          { handleConfirmFocus(it) },
          { logConfirmFocusError(it) },
        ).let { disposables += it }
      bindingConfirm.etFormPasswordConfirm.textChanges()
        .skipInitialValue()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { handleConfirmTextChange() },
          { logConfirmTextError(it) },
        ).let { disposables += it }
      applyEnabled(bindingConfirm.etFormPasswordConfirm, layoutField.readOnly)
    }
    applyEnabled(bindingPw.etFormPassword, layoutField.readOnly)
  }

  override fun clearValue() {
    bindingPw.etFormPassword.requestFocus()
  }

  override fun setErrorMessage(error: String) {
    bindingPw.tilFormPassword.error = error
  }

  override fun setTextValue(
    value: String?,
    skipNextValidation: Boolean,
  ) {
    this.skipNextValidation = skipNextValidation
    // A null value becomes an empty string. This setText fires the text handler, which consumes
    // the skip flag.
    bindingPw.etFormPassword.setText(value.orEmpty())
  }

  /**
   * Passes only if the password meets the field rules and, when confirmation is on, both values
   * are exactly equal. For example, "abc" against an empty confirmation fails here.
   */
  override fun isValid(): Boolean = isValidForm(true)

  override val textValue: String get() = bindingPw.etFormPassword.text.toString()

  override val view: LayoutViewPassword
    get() = this

  fun getTextView(): TextView = bindingPw.etFormPassword

  /**
   * Reads bindingConfirm, so it may run only when the confirmation input was inflated.
   */
  private fun getTextValueConfirm(): String = bindingConfirm.etFormPasswordConfirm.text.toString()

  fun setTextValueConfirm(
    value: String,
    skipNextValidation: Boolean = false,
  ) {
    this.skipConfirmValidation = skipNextValidation
    bindingConfirm.etFormPasswordConfirm.setText(value)
  }

  override fun onDetachedFromWindow() {
    disposables.dispose()
    super.onDetachedFromWindow()
  }

  /**
   * Losing focus validates the field. Gaining focus reports true to callback.onLoadingChanged.
   */
  fun handlePasswordFocus(hasFocus: Boolean) {
    if (!hasFocus) {
      val passwordValue = textValue
      val isValid = isValidText(passwordValue)
      showFieldError(bindingPw.tilFormPassword, isValid, passwordValue)
      // Editing the password can make an existing confirmation wrong, so the mismatch is rechecked
      // here.
      showConfirmMismatchError()
    } else {
      Timber.d("onFocusChanged()")
      callback.onLoadingChanged(hasFocus)
    }
  }

  private fun logFocusError(exception: Throwable) {
    Timber.e(exception)
  }

  fun handlePasswordTextChange() {
    if (skipNextValidation) {
      skipNextValidation = false
    } else {
      val passwordValue = textValue
      val isValid = isValidText(passwordValue)
      // The confirm flag is tested first, so bindingConfirm is not read when it was never
      // inflated. failEmpty is true, so an empty side counts as equal.
      val areEqual = layoutField.confirm && checkPasswordsMatch(true)

      showFieldError(bindingPw.tilFormPassword, isValid, passwordValue)
      // The mismatch error is shown only while the password is non-empty. An emptied password
      // clears the confirmation error instead.
      if (passwordValue.isNotEmpty() && layoutField.confirm) {
        bindingConfirm.tilFormPasswordConfirm.error =
          if (areEqual) null else passwordMismatchError
      } else if (layoutField.confirm) {
        bindingConfirm.tilFormPasswordConfirm.error = null
      }
    }
    // Runs even when validation was skipped, so the form is always told to re-evaluate.
    callback.onValidationChanged()
  }

  private fun logTextError(exception: Throwable) {
    Timber.e(exception)
  }

  fun handleConfirmFocus(hasFocus: Boolean) {
    if (!hasFocus) {
      val passwordValue = getTextValueConfirm()
      val isValid = isValidText(passwordValue)
      showFieldError(bindingConfirm.tilFormPasswordConfirm, isValid, passwordValue)
      showConfirmMismatchError()
    } else {
      Timber.d("onFocusChanged()")
      callback.onLoadingChanged(hasFocus)
    }
  }

  private fun logConfirmFocusError(exception: Throwable) {
    Timber.e(exception)
  }

  fun handleConfirmTextChange() {
    if (skipConfirmValidation) {
      skipConfirmValidation = false
    } else {
      val passwordValue = getTextValueConfirm()
      val isValid = isValidText(passwordValue)
      // The confirm flag is always true here, because this handler is subscribed only when the
      // confirmation input exists.
      val areEqual = layoutField.confirm && checkPasswordsMatch(true)

      if (passwordValue.isNotEmpty()) {
        bindingConfirm.tilFormPasswordConfirm.error =
          when {
            // A rule failure takes priority over a mismatch.
            !isValid -> orSpaceIfEmpty(layoutField.validationText)
            !areEqual -> passwordMismatchError
            else -> null
          }
      } else {
        bindingConfirm.tilFormPasswordConfirm.error = null
      }
    }
    callback.onValidationChanged()
  }

  private fun logConfirmTextError(exception: Throwable) {
    Timber.e(exception)
  }

  /**
   * All three checks must pass. With minLength 8 and maxLength 20, "abc" fails on length even when
   * the field is optional. The regex is compiled on every call and must match the whole value.
   */
  fun isValidText(value: String): Boolean {
    // Validate input value with `isRequired`
    val isRequiredValid = !layoutField.required || value.isNotEmpty()
    // Validate input value with `minLength` & `maxLength`
    val isLengthValid = value.length >= layoutField.minLength && value.length <= layoutField.maxLength
    // Validate input value with `validateFormat` regex
    val isFormatValid =
      layoutField.validateFormat?.let {
        Regex(it).matches(value)
      } ?: true

    return isRequiredValid && isLengthValid && isFormatValid
  }

  /**
   * With checkConfirm false, only the password rules are checked and the two values are not
   * compared.
   */
  fun isValidForm(checkConfirm: Boolean): Boolean {
    var result = isValidText(textValue)
    if (checkConfirm && layoutField.confirm) {
      result = result && checkPasswordsMatch(false)
    }
    return result
  }

  fun showFieldError(
    textInput: TextInputLayout,
    isValid: Boolean,
    value: String,
  ) {
    // An empty value shows no error, so an untouched field is not flagged while typing. Required
    // emptiness is caught by isValidForm instead.
    if (value.isNotEmpty()) {
      textInput.error =
        when {
          isValid -> null
          // For the field named by currentPasswordKey, a single space puts the layout into its
          // error state without showing message text.
          layoutField.name == currentPasswordKey -> " "
          else -> orSpaceIfEmpty(layoutField.validationText)
        }
    } else {
      textInput.error = null
    }
  }

  /**
   * This only ever sets the mismatch error. Clearing it is left to the text handlers.
   */
  fun showConfirmMismatchError() {
    if (layoutField.confirm &&
      getTextValueConfirm().isNotEmpty() &&
      !checkPasswordsMatch(true)
    ) {
      bindingConfirm.tilFormPasswordConfirm.error = passwordMismatchError
    }
  }

  // With failEmpty set, an empty password or confirmation counts as a match
  fun checkPasswordsMatch(failEmpty: Boolean): Boolean {
    val passwordValue = textValue
    val confirmValue = getTextValueConfirm()
    // With failEmpty, "abc" against an empty confirmation gives true. Without it the result is
    // false, and two empty values give true either way.
    return ((failEmpty && (passwordValue.isEmpty() || confirmValue.isEmpty())) ||
      passwordValue == confirmValue)
  }

  companion object {
    /**
     * Compared with layoutField.name in showFieldError.
     */
    const val currentPasswordKey = "currentPassword"
  }
}
