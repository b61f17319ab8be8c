/*
 * Lets the user request a password reset link for an email address, prefilled from the EXTRA_EMAIL
 * intent extra. The address is validated on start, when the field loses focus, and 300 ms after
 * typing pauses. Validation sets the field error and enables the send button only for a valid
 * address. Sending calls sendPasswordForgotLink, finishes with RESULT_OK on success, and restores
 * the button and shows a snackbar on failure.
 */
package at.upstream.auth.beam.ui.login

import android.os.Bundle
import app.beam.BeamApi
import at.upstream.linzmobil.R
import at.upstream.auth.di.getAuthComponent
import at.upstream.common.SnackbarUtil
import at.upstream.common.Validator
import at.upstream.common.base.BaseActivity
import at.upstream.common.pxToDp
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import binding.ResetPasswordBinding
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ResetPasswordActivity : BaseActivity() {

    companion object {
        /**
         * Key under which callers pass the address; without it the field starts empty and the
         * button disabled.
         */
        const val EXTRA_EMAIL = "email"
    }

    @Inject lateinit var beamApi: BeamApi

    private val binding: ResetPasswordBinding by lazy(LazyThreadSafetyMode.NONE) { ResetPasswordBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        getAuthComponent().injectResetPasswordActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.reset_password_title)
        setDefaultNavigation()

        binding.etResetPasswordEmail.setText(intent.getStringExtra(EXTRA_EMAIL))
        validateEmail()
        binding.btnResetPassword.setOnClickListener { sendResetLink() }

        // skipInitialValue ignores the focus state at subscription time, so only real focus
        // changes trigger validation or scrolling.
        destroyDisposables += binding.etResetPasswordEmail.focusChanges()
            .skipInitialValue()
            .subscribe { hasFocus ->
                if (!hasFocus) {
                    validateEmail()
                } else {
                    Observable.just(true)
                        .delay(250, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe { binding.scrollView.smoothScrollTo(0, binding.tilResetPasswordEmail.top - 120.pxToDp()) }
                }
            }

        // debounce waits until 300 ms pass without a change and emits off the main thread, so
        // observeOn is needed before touching views.
        destroyDisposables += binding.etResetPasswordEmail.textChangeEvents()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { validateEmail() }
    }

    private fun validateEmail() {
        val email = binding.etResetPasswordEmail.text?.toString() ?: ""
        val isValidEmail = Validator.isValidEmail(email)
        // An empty field shows no error but still disables the button; non-empty text that fails
        // Validator shows invalid_email.
        val errorMessage = if (!isValidEmail && binding.etResetPasswordEmail.text?.isEmpty() != true) getString(R.string.invalid_email) else null
        binding.tilResetPasswordEmail.error = errorMessage
        binding.btnResetPassword.isEnabled = isValidEmail
    }

    private fun sendResetLink() {
        // The progress bar replaces the label. Only the error path restores them, because success
        // finishes the activity.
        binding.tvResetPasswordSend.setGone()
        binding.pbResetPassword.setVisible()

        // The idling resource is incremented while the request runs and decremented again on
        // success, error or dispose.
        destroyDisposables += beamApi.sendPasswordForgotLink(binding.etResetPasswordEmail.text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe({
                setResult(RESULT_OK)
                finish()
            }, { error ->
                binding.pbResetPassword.setGone()
                binding.tvResetPasswordSend.setVisible()
                SnackbarUtil.showErrorResource(binding.vgResetPassword, R.string.reset_password_error)
                Timber.d("onSendResetLinkError: $error")
            })
    }
}
