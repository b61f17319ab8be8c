/*
 * Shows a waiting screen for a pending registration and closes itself with an OK result carrying
 * the wasAutoClose extra once the stored customer can be logged in. Each onResume starts one
 * delayed login attempt from the stored username and password, and onPause cancels it, so the
 * attempt only runs while the screen is in the foreground. The title, the subtitle's register flow
 * and an already logged-in session all end the screen with that same OK result.
 */
package at.upstream.auth.beam.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.linzmobil.R
import at.upstream.auth.di.getAuthComponent
import at.upstream.common.base.BaseActivity
import ui.binding.VerifyRegisterBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

internal class VerifyRegisterActivity : BaseActivity() {

    @Inject lateinit var beamAuthentication: BeamAuthentication

    val binding by lazy(LazyThreadSafetyMode.NONE) { VerifyRegisterBinding.inflate(layoutInflater) }

    private var loginDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        getAuthComponent().injectVerifyRegisterActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.verify_register_title)
        setNavigationIcon(null)

        // The binding exposes these views as nullable, so each listener is only attached when the
        // layout has that view.
        binding.titleView?.setOnClickListener { finishWithAutoClose() }

        binding.subtitleView?.setOnClickListener { openRegisterScreen() }
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()

        // If the user is already logged in, the stored credentials are cleared and the screen
        // finishes with the auto-close result.
        beamAuthentication.run {
            if (isLoggedIn()) {
                clearCredentials()
                this@VerifyRegisterActivity.finishWithAutoClose()
            }
        }

        val password = beamAuthentication.getStoredPassword()
        val username = beamAuthentication.getStoredUsername()
        // Both stored values are needed; if either is null, no login is attempted and only a
        // warning is logged.
        if (password != null && username != null) {

            // After a delay, try once to log in the pending customer
            loginDisposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .flatMapSingle {
                    beamAuthentication.loginUser(username, password)
                }
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        beamAuthentication.clearCredentials()
                        setResult(
                            RESULT_OK,
                            Intent()
                                .putExtra(EXTRA_WAS_AUTO_CLOSE, true)
                        )
                        finish()
                    },
                    {
                        Timber.e(it)
                    }
                )
        } else {
            Timber.w("No pending customer found")
        }
    }

    override fun onPause() {
        // Disposing cancels a pending timer or login, so no result arrives after the screen leaves
        // the foreground; the next onResume starts a fresh attempt.
        loginDisposable?.dispose()
        loginDisposable = null
        super.onPause()
    }

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    fun openRegisterScreen() {
        startActivityForResult(
            Intent(this, RegisterActivity::class.java),
            REQUEST_REGISTER_FLOW
        )
    }

    fun finishWithAutoClose() {
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(EXTRA_WAS_AUTO_CLOSE, true)
        )
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any return from the register flow closes this screen with the auto-close result,
        // whatever its resultCode or data.
        if (requestCode == REQUEST_REGISTER_FLOW) {
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra(EXTRA_WAS_AUTO_CLOSE, true)
            )
            finish()
        }
    }

    companion object {
        private const val REQUEST_REGISTER_FLOW = 1
        private const val EXTRA_WAS_AUTO_CLOSE = "wasAutoClose"
    }
}
