/*
 * Shows a server-defined password change form and submits it. onCreate subscribes to the layout
 * from beamAuthentication, and populateLayout builds the "update_password_form" form through
 * LayoutBuilder. LayoutBuilder calls back into onFieldViewCreated, which prefills the email and
 * records the names of the old and new password fields. The reset, validation and data callbacks
 * push LayoutBuilder's validity into validitySubject, which enables or disables the save button.
 * Saving looks up the fields by the recorded names, calls updatePassword and reports success or
 * error, and back navigation is blocked while a password change is required.
 */
package at.upstream.auth.beam.ui.login

import android.os.Bundle
import android.widget.Toast
import app.auth.AuthSession
import app.layout.TextInput
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.linzmobil.R
import at.upstream.auth.di.getAuthComponent
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import at.upstream.common.hideKeyboard
import at.upstream.common.setVisibleOrInvisible
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.models.LayoutDefField
import at.upstream.layoutbuilder.models.LayoutDefRoot
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber
import ui.binding.ChangePasswordBinding

class ChangePasswordActivity : BaseActivity(), LayoutBuilder.Callback {

	private val binding: ChangePasswordBinding by lazy(LazyThreadSafetyMode.NONE) {
		ChangePasswordBinding.inflate(layoutInflater)
	}

	/**
	 * Has no value at first, and each newly shown layout pushes false, so save stays disabled
	 * until LayoutBuilder reports the form valid.
	 */
	private val validitySubject = BehaviorSubject.create<Boolean>()
	private lateinit var layoutBuilder: LayoutBuilder
	/**
	 * These hold field names, not values, and are filled in by onFieldViewCreated; while they are
	 * still empty, findViewByName in submitPasswordChange returns no view and the submit stops
	 * early.
	 */
	private var oldPasswordField: String = ""
	private var newPasswordField: String = ""
	@Inject
	lateinit var navigator: AuthSession

	@Inject
	lateinit var beamAuthentication: BeamAuthentication

	override fun onFormReset() {
		updateSaveState()
	}

	override fun onValidationChanged() {
		updateSaveState()
	}

	override fun onDataChanged() {
		updateSaveState()
	}

	override fun onFieldViewCreated(field: LayoutDefField, view: TextInput) {
		if (field.fieldType == "EMAIL") {
			field.name
			// The field gets the first tenant user's username; if the customer or that user is
			// null, null is passed to setTextValue.
			val value = beamAuthentication.getCustomer()?.firstTenantUser?.username
			view.setTextValue(value)
		} else if (field.fieldType == "PASSWORD") {
			// A password field without confirm is taken as the old password and one with confirm
			// as the new one; if several fields of one kind are created, the last one created
			// wins.
			if (field.confirm.not()) {
				oldPasswordField = field.name
			} else {
				newPasswordField = field.name
			}
		}
	}

	//region Lifecycle

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so beamAuthentication is set before
		// requiresPasswordChange is called below.
		getAuthComponent().injectChangePasswordActivity(this)
		super.onCreate(savedInstanceState)

		setContentView(binding.root)
		setDefaultNavigation()

		layoutBuilder = LayoutBuilder(this, analytics)
		// The up arrow is hidden while a password change is required, which matches onBackPressed
		// refusing to leave.
		supportActionBar?.setDisplayHomeAsUpEnabled(!beamAuthentication.requiresPasswordChange())

		setTitle(R.string.change_password_title)
		setupListeners()

		destroyDisposables += beamAuthentication.observeLayout()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					// Error results are rendered too, using whatever value they carry; a null
					// value, or one without forms, ends in the layout error toast.
					if (it is Resource.Success || it is Resource.Error) {
						populateLayout(it.value)
						validitySubject.onNext(false)
					}
				}
	}

	private fun setupListeners() {
		binding.flPasswordSettingsSave.setOnClickListener { submitPasswordChange() }
		destroyDisposables += validitySubject.observeOn(AndroidSchedulers.mainThread())
				.subscribe { valid -> binding.flPasswordSettingsSave.isEnabled = valid }
	}

	override fun onDestroy() {
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		super.onDestroy()
	}

	override fun onBackPressed() {
		// Back is ignored while a change is still required; this also applies to the onBackPressed
		// call in onPasswordChanged, so the screen stays open if requiresPasswordChange still
		// reports true.
		if (!beamAuthentication.requiresPasswordChange()) {
			super.onBackPressed()
		}
	}

	//endregion

	//region Data

	private fun updateSaveState() {
		val valid = layoutBuilder.isValid()
		validitySubject.onNext(valid)
	}

	private fun setLoading(loading: Boolean) {
		with(binding) {
			flPasswordSettingsSave.isClickable = !loading
			tvPasswordSettingsSave.setVisibleOrInvisible(!loading)
			pbPasswordSettingsSave.setVisibleOrInvisible(loading)
		}
	}

	private fun populateLayout(data: LayoutDefRoot?) {
		val forms = data?.forms
		if (forms != null) {
			// If forms exist but none has this name, nothing is built and no toast is shown.
			val formDef = forms.firstOrNull { it.name == "update_password_form" }
			if (formDef != null) {
				layoutBuilder.buildForm(formDef, binding.vgDynamicPart, layoutInflater)
			}
			validitySubject.onNext(false)
			return
		}

		Toast.makeText(this, R.string.change_password_layout_error, Toast.LENGTH_LONG).show()
	}

	private fun submitPasswordChange() {
		binding.llPasswordSettings.hideKeyboard()
		setLoading(true)

		val emailField = layoutBuilder.findEmailField()

		val oldPasswordField = layoutBuilder.findViewByName(oldPasswordField)
		val newPasswordField = layoutBuilder.findViewByName(newPasswordField)

		// Without all three views there is nothing to submit, so the button is restored and the
		// submit stops here.
		if (emailField == null || oldPasswordField == null || newPasswordField == null) {
			Timber.e("Failed to find email/password view")
			setLoading(false)
			return
		}

		setLoading(true)
		destroyDisposables += beamAuthentication.updatePassword(oldPasswordField.textValue, newPasswordField.textValue)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						{
							onPasswordChanged()
						},
						{
							showUpdateError(it)
						}
				)
	}

	private fun showUpdateError(e: Throwable) {
		SnackbarUtil.showErrorResource(binding.llPasswordSettings, R.string.change_password_error)
		setLoading(false)
		Timber.e(e)
	}

	private fun onPasswordChanged() {
		Toast.makeText(this, R.string.change_password_success, Toast.LENGTH_LONG).show()
		setLoading(false)
		onBackPressed()
	}

	//endregion
}
