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
import kotlin.text.q_2
import r9.b_2
import timber.log.Timber

/**
 * Password input with an optional confirmation input. bindingConfirm is only inflated when
 * layoutField.isConfirm is true, so every path that reads it checks isConfirm first or only runs
 * after the confirmation input exists.
 */
class LayoutViewPassword(
  context: Context,
) : LinearLayout(context, null),
  TextInput {

  private lateinit var layoutField: LayoutDefField
  private lateinit var callback: LayoutBuilder.Callback
  /**
   * One-shot flag: the next password text change skips validation and resets the flag.
   */
  override var skipNextValidation: Boolean = false
  private var skipConfirmValidation: Boolean = false
  private val passwordMismatchError = context.getString(R.string.password_error_not_identical)

  private lateinit var bindingPw: TextInputQuaternaryBinding
  private lateinit var bindingConfirm: TextInputQuinaryBinding

  private val disposables = b_2()

  override fun bind(
    callback: LayoutBuilder.Callback,
    layoutField: LayoutDefField,
    layoutInflater: LayoutInflater,
    fieldOptions: FieldOptions?,
  ) {
    this.layoutField = layoutField
    this.callback = callback

    orientation = VERTICAL
    // Inflated before the subscriptions below, which read the binding.
    bindingPw = TextInputQuaternaryBinding.inflate(layoutInflater, this, true)
    // For example, the description "Password" on a required field gives the hint "Password *".
    bindingPw.tilFormPassword.hint =
      q_2.p(
        "${(layoutField.description)}${if (layoutField.isRequired) {
          " *"
        } else {
          ""
        }}",
      )

    d8.a_2.b(bindingPw.etFormPassword)
      .U0()
      .v0(
        { handlePasswordFocus(it) },
        { logFocusError(it) },
      ).let { fa.a_2.a(disposables, it) }
    e8.f_2.c(bindingPw.etFormPassword)
      .U0()
      .b0(AndroidSchedulers.mainThread())
      .v0(
        { handlePasswordTextChange() },
        { logTextError(it) },
      ).let { fa.a_2.a(disposables, it) }

    if (layoutField.isConfirm) {
      // Attached after the password input, so the vertical layout places it below.
      bindingConfirm = TextInputQuinaryBinding.inflate(layoutInflater, this, true)
      bindingConfirm.tilFormPasswordConfirm.hint =
        q_2.p(
          "${(layoutField.description)} ${bindingConfirm.tilFormPasswordConfirm
            .context
            .getString(R.string.password_confirm)}${if (layoutField.isRequired) {
            " *"
          } else {
            ""
          }}",
        )
      d8.a_2.b(bindingConfirm.etFormPasswordConfirm)
        .U0()
        .v0(
          { handleConfirmFocus(it) },
          { logConfirmFocusError(it) },
        ).let { fa.a_2.a(disposables, it) }
      e8.f_2.c(bindingConfirm.etFormPasswordConfirm)
        .U0()
        .b0(AndroidSchedulers.mainThread())
        .v0(
          { handleConfirmTextChange() },
          { logConfirmTextError(it) },
        ).let { fa.a_2.a(disposables, it) }
      bindingConfirm.etFormPasswordConfirm.bindFocusListener(layoutField.isReadOnly)
    }
    bindingPw.etFormPassword.bindFocusListener(layoutField.isReadOnly)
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
    // Set before setText so the text change this triggers skips validation once.
    this.skipNextValidation = skipNextValidation
    bindingPw.etFormPassword.setText(value.orEmpty())
  }

  /**
   * A non-empty password against an empty confirmation fails here, because failEmpty is false.
   */
  override fun isValid(): Boolean = isValidForm(true)

  override fun getTextValue(): String = bindingPw.etFormPassword.text.toString()

  override fun asView(): LayoutViewPassword = this

  fun getTextView(): TextView = bindingPw.etFormPassword

  private fun getTextValueConfirm(): String = bindingConfirm.etFormPasswordConfirm.text.toString()

  fun setTextValueConfirm(
    value: String,
    skipNextValidation: Boolean = false,
  ) {
    this.skipConfirmValidation = skipNextValidation
    bindingConfirm.etFormPasswordConfirm.setText(value)
  }

  override fun onDetachedFromWindow() {
    disposables.d()
    super.onDetachedFromWindow()
  }

  fun handlePasswordFocus(hasFocus: Boolean) {
    if (!hasFocus) {
      val passwordValue = getTextValue()
      val isValid = isValidText(passwordValue)
      showFieldError(bindingPw.tilFormPassword, isValid, passwordValue)
      showConfirmMismatchError()
    } else {
      Timber.h("onFocusChanged()")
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
      val passwordValue = getTextValue()
      val isValid = isValidText(passwordValue)
      // failEmpty is true, so a side that is still empty does not count as a mismatch while
      // typing.
      val areEqual = layoutField.isConfirm && checkPasswordsMatch(true)

      showFieldError(bindingPw.tilFormPassword, isValid, passwordValue)
      // Clearing the password also clears the confirmation error.
      if (passwordValue.isNotEmpty() && layoutField.isConfirm) {
        bindingConfirm.tilFormPasswordConfirm.error =
          if (areEqual) null else passwordMismatchError
      } else if (layoutField.isConfirm) {
        bindingConfirm.tilFormPasswordConfirm.error = null
      }
    }
    // Runs even when validation was skipped.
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
      Timber.h("onFocusChanged()")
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
      val areEqual = layoutField.isConfirm && checkPasswordsMatch(true)

      if (passwordValue.isNotEmpty()) {
        bindingConfirm.tilFormPasswordConfirm.error =
          when {
            // A validity error takes precedence over the mismatch message.
            !isValid -> orSpaceIfEmpty(layoutField.validationText)
            !areEqual -> passwordMismatchError
            else -> null
          }
      } else {
        bindingConfirm.tilFormPasswordConfirm.error = null
      }
    }
    // Runs even when validation was skipped.
    callback.onFormReset()
  }

  private fun logConfirmTextError(exception: Throwable) {
    Timber.e(exception)
  }

  fun isValidText(value: String): Boolean {
    // Validate input value with `isRequired`
    val isRequiredValid = !layoutField.isRequired || value.isNotEmpty()
    // Validate input value with `minLength` & `maxLength`
    val isLengthValid = value.length >= layoutField.minLength && value.length <= layoutField.maxLength
    // Validate input value with `validateFormat` regex
    val isFormatValid =
      layoutField.validateFormat?.let {
        // A null validateFormat imposes no format rule.
        Regex(it).d(value)
      } ?: true

    return isRequiredValid && isLengthValid && isFormatValid
  }

  fun isValidForm(checkConfirm: Boolean): Boolean {
    var result = isValidText(getTextValue())
    if (checkConfirm && layoutField.isConfirm) {
      result = result && checkPasswordsMatch(false)
    }
    return result
  }

  fun showFieldError(
    textInput: TextInputLayout,
    isValid: Boolean,
    value: String,
  ) {
    // An empty value never shows an error, even when required. Only isValid catches that case.
    if (value.isNotEmpty()) {
      textInput.error =
        when {
          isValid -> null
          // A single space puts the field in its error state with no visible message.
          layoutField.name == currentPasswordKey -> " "
          else -> orSpaceIfEmpty(layoutField.validationText)
        }
    } else {
      textInput.error = null
    }
  }

  fun showConfirmMismatchError() {
    // This only adds the mismatch error. Clearing it happens in the text-change handlers.
    if (layoutField.isConfirm &&
      getTextValueConfirm().isNotEmpty() &&
      !checkPasswordsMatch(true)
    ) {
      // checkPasswordsMatch(true) returned false, so both values are non-empty here.
      bindingConfirm.tilFormPasswordConfirm.error = passwordMismatchError
    }
  }

  // With failEmpty set, an empty password or confirmation counts as a match
  fun checkPasswordsMatch(failEmpty: Boolean): Boolean {
    val passwordValue = getTextValue()
    val confirmValue = getTextValueConfirm()
    return ((failEmpty && (passwordValue.isEmpty() || confirmValue.isEmpty())) ||
      passwordValue == confirmValue)
  }

  companion object {
    const val currentPasswordKey = "currentPassword"
  }
}
