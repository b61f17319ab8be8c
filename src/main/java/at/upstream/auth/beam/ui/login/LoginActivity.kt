/*
 * Runs the email and password login screen. bindViews, called from onStart, wires click handlers
 * and RxBinding streams. Focus loss and text changes run validateEmail or validatePassword, which
 * set field errors and push isFormValid into inputValiditySubject; that subject drives whether the
 * login button is enabled. login calls beamAuthentication.loginUser and then finishes, and it
 * opens the change-password screen if one is required. Results from the registration, verification
 * and reset screens come back through onActivityResult, which either forwards an auto-close result
 * or shows a reset success message.
 */
package at.upstream.auth.beam.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import app.auth.AuthNavigator
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.linzmobil.R
import at.upstream.auth.di.getAuthComponent
import at.upstream.common.SnackbarUtil
import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.api.base.StatusMessage
import at.upstream.common.base.BaseActivity
import at.upstream.common.hideKeyboard
import at.upstream.common.setVisibleOrInvisible
import at.upstream.common.toStringRes
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber
import ui.binding.LoginBinding

class LoginActivity : BaseActivity() {

	companion object {

		private const val REQUEST_CODE_REGISTRATION = 1
		private const val REQUEST_CODE_RESET = 2
		private const val REQUEST_CODE_RESET_PASSWORD_RESULT = 3

		/**
		 * If a child's result extras hold true under this key, this activity returns RESULT_OK
		 * with the same flag and finishes as well.
		 */
		const val EXTRA_WAS_AUTO_CLOSE = "wasAutoClose"
	}

	@Inject
	lateinit var beamAuthentication: BeamAuthentication

	@Inject
	lateinit var authentication: AuthNavigator

	private val binding: LoginBinding by lazy(LazyThreadSafetyMode.NONE) {
		LoginBinding.inflate(layoutInflater)
	}

	/**
	 * Holds the latest validity of the form; its value is copied into flLogin.isEnabled on the
	 * main thread.
	 */
	private val inputValiditySubject = BehaviorSubject.create<Boolean>()

	//region Lifecycle

	public override fun onCreate(savedInstanceState: Bundle?) {
		getAuthComponent().injectLoginActivity(this)
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
	}

	public override fun onResume() {
		super.onResume()
		setTitle(R.string.login_title)
		setDefaultNavigation()
		// bindViews in onStart pushes false first, and this recomputes validity from the current
		// field contents, for example text that is still in the fields when the user returns.
		inputValiditySubject.onNext(isFormValid())
	}

	public override fun onStart() {
		super.onStart()
		setLoading(false)
		bindViews()
	}

	/**
	 * Runs on every onStart, so the click listeners and subscriptions are set up again each time
	 * the activity is started.
	 */
	private fun bindViews() {
		inputValiditySubject.onNext(false)
		stopDisposables += inputValiditySubject.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ valid -> binding.flLogin.isEnabled = valid }, { error -> Timber.e(error) })

		with(binding) {
			tvRegister?.setOnClickListener { openRegistration() }
			flLogin?.setOnClickListener { login() }
			tvForgotPassword.setOnClickListener { openResetPassword() }

			// skipInitialValue drops the current state emitted on subscribe, so a field is only
			// validated after a real focus change or edit.
			stopDisposables += etLoginEmail.focusChanges()
					.skipInitialValue()
					.subscribe { focused -> if (!focused) validateEmail() }
			stopDisposables += etLoginPassword.focusChanges()
					.skipInitialValue()
					.subscribe { focused -> if (!focused) validatePassword() }

			// Validates the password and hides the keyboard when Done is pressed
			stopDisposables += etLoginPassword.editorActionEvents()
					.subscribe {
						if (it.actionId == EditorInfo.IME_ACTION_DONE) {
							validatePassword()
							etLoginPassword.hideKeyboard()
						}
					}

			stopDisposables += etLoginEmail.textChangeEvents()
					.skipInitialValue()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe { validateEmail() }
			stopDisposables += etLoginPassword.textChangeEvents()
					.skipInitialValue()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe { validatePassword() }
		}
	}

	//endregion

	//region Interaction

	private fun isFormValid(): Boolean {
		// Fails if either field shows an error or is null or blank; only when both pass is the
		// login button enabled.
		with(binding) {
			if (tilLoginEmail.error.isNullOrEmpty().not()) return false
			if (etLoginEmail.text.isNullOrBlank()) return false

			if (tilLoginPassword.error.isNullOrEmpty().not()) return false
			if (etLoginPassword.text.isNullOrBlank()) return false
		}
		return true
	}

	private fun openRegistration() {
		if (beamAuthentication.hasStoredCredentials()) {
			// When credentials are already stored, the verification screen opens under
			// REQUEST_CODE_RESET; onActivityResult handles that code the same way as
			// REQUEST_CODE_REGISTRATION.
			startActivityForResult(
					Intent(this, VerifyRegisterActivity::class.java),
					REQUEST_CODE_RESET
			)
		} else {
			startActivityForResult(
					Intent(this, RegisterActivity::class.java),
					REQUEST_CODE_REGISTRATION
			)
		}
	}

	private fun openResetPassword() {
		val intent = Intent(this, ResetPasswordActivity::class.java)
		// The reset screen receives whatever email text is present, which may be empty.
		intent.putExtra("email", binding.etLoginEmail.text.toString())
		startActivityForResult(intent, REQUEST_CODE_RESET_PASSWORD_RESULT)
	}

	//region Data

	private fun setLoading(loading: Boolean) {
		with(binding) {
			flLogin.isClickable = !loading
			tvLogin.setVisibleOrInvisible(!loading)
			pbLogin.setVisibleOrInvisible(loading)
		}
	}

	private fun login() {
		binding.flLogin.hideKeyboard()

		setLoading(true)

		// The email is trimmed, but the password is sent exactly as typed.
		val email = binding.etLoginEmail.text.toString().trim()

		destroyDisposables += beamAuthentication.loginUser(email, binding.etLoginPassword.text.toString())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ onLoginFinished() }, { error ->
				showLoginError(error)
				Timber.e(error)
			})
	}

	private fun validateEmail() {
		with(binding) {
			if (etLoginEmail.text.isNullOrBlank()) {
				// A non-empty error string is enough for isFormValid to treat the field as
				// failing.
				tilLoginEmail.error = "  "
			} else {
				tilLoginEmail.error = null
			}

			inputValiditySubject.onNext(isFormValid())
		}
	}

	private fun validatePassword() {
		with(binding) {
			// This checks for empty text while isFormValid checks for blank text: a password of "
			// " clears the error here but still keeps the button disabled.
			if (etLoginPassword.text.isNullOrEmpty()) {
				tilLoginPassword.error = "  "
			} else {
				tilLoginPassword.error = null
			}

			inputValiditySubject.onNext(isFormValid())
		}
	}

	private fun showLoginError(error: Throwable) {
		Timber.e(error)

		setLoading(false)

		// For API errors, the first server message becomes the code and is also mapped to a string
		// resource for the text; any other error has no code and uses the default login error
		// text.
		val (code, errorMessage) = when (error) {
			is ApiServiceException -> {
				error.errorResponse.getFirstMessage() to getString(
						StatusMessage.toStringRes(
								error.errorResponse.getFirstMessage()
						)
				)
			}
			else -> {
				null to getString(R.string.login_default_error)
			}
		}
		SnackbarUtil.showError(binding.svLogin, errorMessage, code)
	}

	private fun onLoginFinished() {
		// RESULT_OK is set only when a caller is waiting for a result.
		if (isCalledForResult()) {
			setResult(Activity.RESULT_OK, Intent())
		}
		val bundle = Bundle()
		bundle.putString("method", "beam")
		analytics.logEvent("login", bundle)

		// The change-password screen is opened before finish, so it follows this screen instead of
		// the caller.
		if (beamAuthentication.requiresPasswordChange()) {
			authentication.showChangePassword(this, null)
		}

		// Finishes on every successful login, whether or not a password change was opened.
		finish()
	}

	//endregion

	//region Util

	private fun isCalledForResult() = callingActivity != null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		when (requestCode) {
			REQUEST_CODE_REGISTRATION, REQUEST_CODE_RESET -> {
				// The auto-close flag is forwarded only when the child returned data with the flag
				// set; otherwise this screen stays open.
				if (data != null && data.getBooleanExtra(EXTRA_WAS_AUTO_CLOSE, false)) {
					val intent = Intent().putExtra(EXTRA_WAS_AUTO_CLOSE, true)
					setResult(Activity.RESULT_OK, intent)
					finish()
				}
			}

			221 -> {
				if (data != null && data.getBooleanExtra(EXTRA_WAS_AUTO_CLOSE, false)) {
					val intent = Intent().putExtra(EXTRA_WAS_AUTO_CLOSE, true)
					setResult(Activity.RESULT_OK, intent)
					finish()
				}
			}

			REQUEST_CODE_RESET_PASSWORD_RESULT -> {
				// A success snackbar is shown only for RESULT_OK; other results leave the screen
				// unchanged.
				if (resultCode == Activity.RESULT_OK) {
					SnackbarUtil.showSuccessResource(
							binding.svLogin,
							R.string.reset_password_success
					)
				}
			}

		}
	}

	//endregion
}
