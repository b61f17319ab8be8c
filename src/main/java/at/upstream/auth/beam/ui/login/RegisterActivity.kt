/*
 * Shows a registration form that is built at runtime from a layout definition, submits it to
 * create an account, and then hands off to a verification screen. onCreate subscribes to
 * observeLayout, and each Success or Error resource builds the form through LayoutBuilder and
 * wires up the submit button. Every LayoutBuilder callback pushes layoutBuilder.isValid() into a
 * BehaviorSubject, which enables or disables that button. register sends the email, the password
 * and the whole form as JSON to initTenant, opens VerifyRegisterActivity on success, and maps
 * server field errors back onto the matching views.
 */
package at.upstream.auth.beam.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.linzmobil.R
import at.upstream.auth.di.getAuthComponent
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.api.base.ErrorResponse
import at.upstream.common.base.BaseActivity
import at.upstream.common.hideKeyboard
import at.upstream.common.setVisibleOrInvisible
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.LayoutUtil
import at.upstream.layoutbuilder.LayoutViewPassword
import at.upstream.layoutbuilder.models.LayoutDefField
import at.upstream.layoutbuilder.models.LayoutDefRoot
import binding.RegisterBinding
import com.jakewharton.rxbinding4.widget.editorActionEvents
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import retrofit2.HttpException
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RegisterActivity : BaseActivity(), LayoutBuilder.Callback {

    companion object {
        /**
         * Request code that onActivityResult uses to recognise the result of
         * VerifyRegisterActivity.
         */
        private const val START_VALIDATION = 1
        /**
         * Only the form with exactly this name is built from the layout definition; all other
         * forms are ignored.
         */
        private const val FORM_REGISTER_NAME = "quick_registration_form"
    }

    @Inject lateinit var beamAuthentication: BeamAuthentication
    @Inject lateinit var moshi: Moshi
    /**
     * Assigned in onCreate before the layout subscription starts, because buildForm and every
     * LayoutBuilder callback below dereference it.
     */
    lateinit var layoutBuilder: LayoutBuilder

    /**
     * Inflated on first access without synchronisation, so it must only be touched from the main
     * thread.
     */
    private val binding: RegisterBinding by lazy(LazyThreadSafetyMode.NONE) { RegisterBinding.inflate(layoutInflater) }

    // emits whether all form fields are currently valid
    private val isAllDataValid = BehaviorSubject.create<Boolean>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If the verification screen reports that it closed itself, the flag is passed on and
        // registration closes too. Any other result from it clears the entered values instead.
        if (requestCode == START_VALIDATION && data?.getBooleanExtra("wasAutoClose", false) == true) {
            val intent = Intent().apply { putExtra("wasAutoClose", true) }
            setResult(RESULT_OK, intent)
            finish()
        } else if (requestCode == START_VALIDATION) {
            // Only TEXT, EMAIL, PASSWORD and CHECKBOX fields are cleared; views of every other
            // field type keep their values.
            layoutBuilder.views.forEach { (field, input) ->
                when (field.fieldType) {
                    "TEXT",
                    "EMAIL",
                    "PASSWORD",
                    "CHECKBOX" -> {
                        input.setTextValue("", true)
                        // Password fields also have a confirmation input that is cleared
                        // separately. The cast assumes that every PASSWORD view is a
                        // LayoutViewPassword.
                        if (field.fieldType == "PASSWORD") {
                            (input as LayoutViewPassword).setTextValueConfirm("", true)
                        }
                    }
                }
            }
        }
    }

    /**
     * All four change callbacks do the same work: recompute validity so the button state follows
     * the form.
     */
    override fun onFormReset() {
        refreshFormValidity()
    }

    override fun onDataChanged() {
        refreshFormValidity()
    }

    override fun onValidationChanged() {
        refreshFormValidity()
    }

    override fun onFieldChanged(field: LayoutDefField) {
        refreshFormValidity()
    }

    override fun onLoadingChanged(loading: Boolean) {

        // Scroll to the first field that has a view

        val firstView = layoutBuilder.views
            .mapNotNull { (_, view) -> view.view }
            .firstOrNull()

        // A top of 0 means the first field is already at the top, so no scroll is queued.
        // Otherwise the scroll runs on the main thread 250 ms later.
        firstView?.top?.let { yScroll ->
            if (yScroll != 0) {
                destroyDisposables += Observable.just(true)
                    .delay(250, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { binding.scrollView.smoothScrollTo(0, yScroll) }
            }
        }
    }

    /**
     * Focusing a field that carries a non-blank URL opens that URL with ACTION_VIEW instead of
     * editing the field.
     */
    override fun onFieldFocused(field: LayoutDefField) {
        field.url?.let { url ->
            if (url.isNotBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
        }
    }

    private fun observePasswordConfirmation() {

        // Only the first PASSWORD field with validateEqualityWithName set is handled; pressing
        // Done on its text view hides the keyboard.
        val firstPassword = layoutBuilder.views.keys
            .firstOrNull { (it.fieldType == "PASSWORD" && it.validateEqualityWithName != null) }
            ?.let { layoutBuilder.views[it] as LayoutViewPassword }

        if (firstPassword != null) {
            destroyDisposables += firstPassword.getTextView().editorActionEvents()
                .subscribe { event ->
                    if (event.actionId == EditorInfo.IME_ACTION_DONE) {
                        firstPassword.getTextView().hideKeyboard()
                    }
                }
        }
    }

    private fun observeFormValidity() {

        // disable button on form init and wait for form changes
        isAllDataValid.onNext(false)

        // The subject replays its latest value, so the button immediately takes the false pushed
        // just above and then follows later changes.
        destroyDisposables += isAllDataValid
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { valid -> binding.btnRegisterUser.isEnabled = valid }
        binding.btnRegisterUser.setOnClickListener { register() }
    }

    private fun refreshFormValidity() {
        isAllDataValid.onNext(layoutBuilder.isValid())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so beamAuthentication and moshi are set before
        // anything below uses them.
        getAuthComponent().injectRegisterActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.register_title)
        setDefaultNavigation()

        layoutBuilder = LayoutBuilder(this, analytics)

        destroyDisposables += beamAuthentication
            .observeLayout()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                if (resource is Resource.Success || resource is Resource.Error) {
                    // Error resources are built as well. If their value carries no forms,
                    // buildForm shows an error and finishes the activity.
                    buildForm(resource.value)
                    observeFormValidity()
                }
            }
    }

    override fun onStart() {
        super.onStart()
        // Resets the button out of its loading state whenever the screen becomes visible again,
        // for example after returning from the verification screen.
        showLoading(false)
    }

    private fun buildForm(def: LayoutDefRoot?) {

        val forms = def?.forms

        if (forms != null) {
            // If the forms list exists but lacks this form, nothing is built and the screen stays
            // open with an empty dynamic part.
            val form = forms.firstOrNull { form -> form.name == FORM_REGISTER_NAME }

            if (form != null) {
                layoutBuilder.buildForm(form, binding.vgDynamicPart, layoutInflater)
            }

            // custom event: on password confirmation leave input
            observePasswordConfirmation()

            // The button stays disabled until a LayoutBuilder callback reports a valid form.
            isAllDataValid.onNext(false)
            return
        }

        // no form definition -> leave screen
        binding.vgRegisterForm.visibility = View.GONE
        // A null definition or a null forms list ends here: a toast is shown and the activity
        // closes.
        Toast.makeText(this, R.string.register_form_error, Toast.LENGTH_LONG).show()
        finish()
    }

    private fun showLoading(isLoading: Boolean) {
        // Uses isClickable rather than isEnabled, so the validity-driven enabled state is left
        // untouched while loading.
        binding.btnRegisterUser.isClickable = !isLoading
        binding.tvRegisterUser.setVisibleOrInvisible(!isLoading)
        binding.pbRegister.setVisibleOrInvisible(isLoading)
    }

    private fun register() {
        // Submission needs fields named exactly "email" and "password". If either is missing,
        // nothing is sent and only a debug line is logged.
        val emailField = layoutBuilder.findViewByName("email")
        val passwordField = layoutBuilder.findViewByName("password")

        if (emailField != null && passwordField != null) {

            val layoutJson = LayoutUtil.toJson(layoutBuilder)

            // The email is trimmed, the password is sent as entered, and the serialised form goes
            // along with them.
            destroyDisposables += beamAuthentication
                .initTenant(emailField.textValue.trim(), passwordField.textValue, layoutJson)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jwt ->
                    openVerifyScreen()
                    showLoading(false)
                }, { error ->

                    if (error is HttpException) {
                        // Feedback appears only when the body parses as ErrorResponse with a
                        // non-empty fields list. Each listed name puts its message on the view of
                        // that name, and unknown names are skipped. Other HTTP errors only end the
                        // loading state.
                        error.response()?.errorBody()?.source()?.let { errorSource ->

                            moshi.adapter(ErrorResponse::class.java)
                                .let { adapter -> runCatching { adapter.fromJson(errorSource) }.getOrNull() }
                                ?.fields
                                ?.let { serverValidationErrors ->

                                    if (serverValidationErrors.isNotEmpty()) {
                                        serverValidationErrors.forEach { serverValidationError ->
                                            layoutBuilder.findViewByName(serverValidationError.name)?.setErrorMessage(serverValidationError.error.message)
                                        }
                                        // Re-checks validity so the button reflects the errors the
                                        // server just set.
                                        isAllDataValid.onNext(layoutBuilder.isValid())
                                    }

                                }
                        }
                    }
                    else {
                        // Errors that are not HTTP errors show a generic snackbar instead of field
                        // messages.
                        SnackbarUtil.showErrorResource(findViewById(R.id.ll_register_container), R.string.register_error)
                    }

                    showLoading(false)
                })

            // Runs right after subscribing. The result callbacks are posted to the main thread, so
            // they clear the loading state after this.
            showLoading(true)
        } else {
            Timber.d("Failed to find email/password view")
        }
    }

    private fun openVerifyScreen() {
        val intent = Intent(this, VerifyRegisterActivity::class.java)
        // The result comes back in onActivityResult under START_VALIDATION.
        startActivityForResult(intent, START_VALIDATION)
    }
}
