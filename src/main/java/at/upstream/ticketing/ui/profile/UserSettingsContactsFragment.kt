/*
 * Shows and saves the signed-in customer's contact data through a form built at runtime from a
 * layout definition. The customer is read from the ticketing coordinator, and the form arrives
 * from a stream of layout resources. As the builder reports field events, the fields are prefilled
 * and the form's validity is pushed into a subject that enables the save control. Saving turns the
 * form into JSON for the coordinator's update call. A separate address-search screen can feed a
 * chosen address back into the address fields.
 */
package at.upstream.ticketing.ui.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.hideKeyboard
import at.upstream.common.setVisibleOrInvisible
import at.upstream.common.viewBinding
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.LayoutUtil
import at.upstream.layoutbuilder.LayoutViewButton
import at.upstream.layoutbuilder.LayoutViewCheckBox
import at.upstream.layoutbuilder.LayoutViewDate
import at.upstream.layoutbuilder.LayoutViewSelect
import at.upstream.layoutbuilder.models.LayoutDefField
import at.upstream.layoutbuilder.models.LayoutDefRoot
import at.upstream.search.AddressReference
import at.upstream.search.SearchAddressActivity
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import app.auth.AuthNavigator
import com.google.android.material.snackbar.Snackbar
import app.ui.binding2.ScrollFormBinding
import rx.extensions.plusAssign
import app.layout.FieldOptions
import app.layout.LayoutProvider
import app.layout.TextInput
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber

/**
 * Registers itself as the builder's callback, so field creation, binding, change and removal all
 * come back here and end in a validity recompute.
 */
class UserSettingsContactsFragment : BaseFragment(R.layout.fragment_user_settings_contacts), LayoutBuilder.Callback {

    private val bindingDelegate = viewBinding(ScrollFormBinding::bind)
    private val binding by bindingDelegate

    /**
     * Created in onCreate, before any layout can arrive, because rendering, validity checks and
     * saving all go through this instance.
     */
    lateinit var layoutBuilder: LayoutBuilder

    @Inject
    lateinit var authentication: AuthNavigator

    @Inject
    lateinit var beamTicketing: TicketingCoordinator

    /**
     * Stays null when the coordinator has no customer; prefilling then writes null values instead
     * of failing.
     */
    private var customer: Customer? = null

    var actionListener: ContactsActionListener? = null

    /**
     * Keeps the latest validity verdict, so a subscriber that joins late still gets the current
     * state; seeded with false in bindListeners so save starts disabled.
     */
    private val isAllDataValid = BehaviorSubject.create<Boolean>()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        ticketingComponent().injectUserSettingsContactsFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBuilder = LayoutBuilder(this, analytics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val errorMessageId: Int = R.string.error_customer_not_found
        // A missing customer only shows an error; the layout subscription below still runs and the
        // form is still built.
        customer = beamTicketing.customer()
        if (customer == null) {
            // Prefers a snackbar in the activity's container view and falls back to a logged toast
            // when that view is not found.
            activity?.findViewById<View?>(R.id.snackbar_container)
                ?.let {
                    val snackbar = Snackbar.make(it, errorMessageId, Snackbar.LENGTH_LONG)
                    snackbar.view.setBackgroundResource(R.color.snackbar_error_background)
                    snackbar.show()
                }
                ?: run {
                    Timber.e("view not found: $errorMessageId")
                    Toast.makeText(activity, errorMessageId, Toast.LENGTH_LONG).show()
                }
        }

        // The forms arrive on a background thread; the form is built on the main thread.
        destroyDisposables += (authentication as LayoutProvider).layouts.observeOn(AndroidSchedulers.mainThread()).subscribe(::onResourceLoaded)
        // Seeds validity with false and wires the save and action clicks.
        bindListeners()

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Only the exact extra value "openContactData" ends the activity with
                // RESULT_CANCELED; otherwise the navigation graph goes up one level.
                if (requireActivity().intent.getStringExtra("openContactData") == "openContactData") {
                    activity?.setResult(Activity.RESULT_CANCELED, Intent())
                    requireActivity().finish()
                } else {
                    findNavController().navigateUp()
                }
            }
        }
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun onResourceLoaded(resource: Resource<*>) {
        // Loading and error resources are ignored, which leaves the form empty.
        if (resource is Resource.Success) {
            renderLayout(resource.value as LayoutDefRoot?)
        }
    }

    private fun renderLayout(root: LayoutDefRoot?) {
        // A null root or null form list hides the settings container and shows a toast.
        val editForms = root?.forms ?: run {
            binding.llSettingsContainer.visibility = (View.GONE)
            Toast.makeText(activity, R.string.error_layout_not_available, Toast.LENGTH_LONG).show()
            return
        }
        // Only the form named "update_profile_form" is used; if none exists the method returns
        // without any message.
        val form = editForms.firstOrNull { it.name == "update_profile_form" }

        if (form == null) return

        val options = FieldOptions(false)
        activity?.layoutInflater?.let { inflater ->
            layoutBuilder.buildForm(form, binding.vgDynamicPart, inflater, options)

            // When the caller forces re-acceptance, the terms value is cleared and the checkbox
            // re-enabled, overriding the accepted, locked state set in onFieldViewCreated.
            // Validity is pushed as false, then recomputed from the builder.
            if (arguments?.getBoolean("forceReacceptTerms") == true) {
                val terms = layoutBuilder.findViewByName("terms")
                if (terms != null) {
                    terms.setTextValue("")
                }
                if (terms is LayoutViewCheckBox) {
                    terms.isEnabled = true
                }
                isAllDataValid.onNext(false)
                updateValidity()
            }
        } ?: Timber.e("layout could not be inflated")
    }

    private fun bindListeners() {
        isAllDataValid.onNext(false)
        destroyDisposables += isAllDataValid
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateSaveEnabled)

        // contentFrame acts as the save button; its enabled state follows isAllDataValid.
        binding.contentFrame.setOnClickListener(::onSaveClicked)
        binding.underlinedText.setOnClickListener { dispatchAction()  }
    }

    private fun updateSaveEnabled(enabled: Boolean) {
        binding.contentFrame.isEnabled = enabled
    }

    private fun onSaveClicked(v: View) {
        saveContacts()
    }

    private fun dispatchAction() {
        actionListener?.onAction()
    }

    private fun showError(e: Throwable) {
        setLoading(false)
        SnackbarUtil.showThrowableError(binding.llSettingsContainer, e)
    }


    /**
     * Hides the keyboard, shows the spinner, serializes the builder's fields with
     * LayoutUtil.toJson and passes the result to updateCustomer. The outcome is handled on the
     * main thread, and both success and error end the loading state.
     */
    private fun saveContacts() {
        requireView().hideKeyboard()
        setLoading(true)

        destroyDisposables += LayoutUtil.toJson(layoutBuilder).let(beamTicketing::updateCustomer)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onCustomerSaved, ::onSaveError)
    }

    private fun setLoading(isLoading: Boolean) {
        binding.apply {
            // While loading, contentFrame ignores clicks, so a second save cannot start; the
            // spinner swaps places with the label.
            contentFrame.isClickable = !isLoading

            tvSettingsContactSave.setVisibleOrInvisible(!isLoading)
            pbSettingsContactSave.setVisibleOrInvisible(isLoading)
        }
    }

    private fun onCustomerSaved(customer: Customer) {
        onSaveSuccess()
    }

    private fun onSaveSuccess() {
        setLoading(false)
        SnackbarUtil.showSuccessResource(binding.llSettingsContainer, R.string.contact_data_saved)
        // RESULT_OK is set before leaving. Unlike back handling, any non-null "openContactData"
        // extra here finishes the activity.
        activity?.setResult(Activity.RESULT_OK, Intent())

        if(requireActivity().intent.getStringExtra("openContactData") != null)  {
            requireActivity().finish()
        } else{
            findNavController().popBackStack()
        }
    }

    private fun onSaveError(e: Throwable) {
        showError(e)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.setTitle(R.string.title_contact_data)
        // -1 means no message was requested; the "showErrorCode" string is passed along with the
        // resource.
        var errorMessageId = requireActivity().intent.getIntExtra("showErrorMessage", -1)
        var msg = requireActivity().intent.getStringExtra("showErrorCode")
        if(errorMessageId != -1){
            val errorMessage : Int = errorMessageId
            SnackbarUtil.showErrorResource(requireView(), errorMessage, msg)
        }
    }

    override fun onDataChanged() = updateValidity()
    /**
     * Losing the address field rebuilds the search intent from the remaining values.
     */
    override fun onFieldRemoved(field: LayoutDefField) {
        if (field.name == "address") {
            updateSearchAddressField()
        }
        updateValidity()
    }
    override fun onFieldChanged(field: LayoutDefField) = updateValidity()
    override fun onFieldBound(field: LayoutDefField) = updateValidity()

    override fun onFieldViewCreated(field: LayoutDefField, view: TextInput) {
        // Prefills by field name; names not listed are left untouched. The address fields take the
        // customer's first address. The birthdate and countryId views must be LayoutViewDate and
        // LayoutViewSelect, or the casts throw ClassCastException.
        when (field.name) {
            "customerId" -> view.setTextValue(customer?.id?.toString(), true)
            "email" -> view.setTextValue(customer?.firstTenantUser?.username, true)
            "firstname" -> view.setTextValue(customer?.firstname, true)
            "lastname" -> view.setTextValue(customer?.lastname, true)
            "birthdate" -> (view as LayoutViewDate).setDate(customer?.birthdate, true)
            "countryId" -> (view as LayoutViewSelect).selectItem(resolveCountryId(field))
            "address" -> {
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.street, true)
                val scrollToAddress =
                    requireActivity().intent.getBooleanExtra("scrollToAddress", false)
                // With the "scrollToAddress" extra, the street is cleared right after prefilling,
                // so the field starts empty.
                if(scrollToAddress){
                    view.clearValue()
                }
            }
            "detail" -> view.setTextValue(
                customer?.customerAddresses?.firstOrNull()?.detail, true
            )
            "zip" -> view.setTextValue(customer?.customerAddresses?.firstOrNull()?.zip, true)
            "city" -> {
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.city, true)
                // Rebuilds the search intent so its query includes the city just set.
                updateSearchAddressField()
            }
            "terms" -> {
                // Terms are shown as accepted and cannot be changed here
                view.setTextValue("true", true)
                // The terms field is set to "true" and, when it is a checkbox, disabled.
                if (view is LayoutViewCheckBox) {
                    view.isEnabled = false
                }
            }
        }
    }

    private fun resolveCountryId(field: LayoutDefField?): String? {
        // Uses the first address's country id; without one it falls back to the smallest option
        // id. Ids compare as strings, so for options "10" and "9" the result is "10".
        val countryId = customer?.customerAddresses?.firstOrNull()?.country2?.id
        return countryId ?: field?.fieldOptions?.minOf { it.id }
    }

    private fun updateValidity() {
        // Each push reaches updateSaveEnabled through the subject's subscription.
        isAllDataValid.onNext(layoutBuilder.isValid())
    }

    private fun updateSearchAddressField() {
        // Nothing happens when the form has no "searchAddress" field.
        layoutBuilder.findFieldByName("searchAddress") ?: return

        val addressView = layoutBuilder.findViewByName("address")
        val detailView = layoutBuilder.findViewByName("detail")
        val zipView = layoutBuilder.findViewByName("zip")
        val cityView = layoutBuilder.findViewByName("city")
        val searchView = layoutBuilder.findViewByName("searchAddress")
        val field = layoutBuilder.findFieldByName("searchAddress")

        // Joins street, detail, zip and city with single spaces, using empty text for missing
        // views; trim strips only the ends. For example, "Main 1", no detail, "1000" and "Town"
        // give "Main 1  1000 Town".
        val query = "${addressView?.textValue ?: ""} ${detailView?.textValue ?: ""} ${zipView?.textValue ?: ""} ${cityView?.textValue ?: ""}".trim()
        // Request code 5678 is matched in onActivityResult.
        val intent = SearchAddressActivity.createIntent(requireContext(), query, field?.description)
        (searchView as? LayoutViewButton)?.setIntent(this, intent, 5678)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with an AddressReference under "extra_result" is handled; other result
        // codes do nothing. The address fields are filled, and the country is reset to the lowest
        // option id rather than taken from the reference.
        if (requestCode == 5678) {
            when (resultCode) {
                Activity.RESULT_OK -> data?.getParcelableExtra<AddressReference>("extra_result")?.let {
                    layoutBuilder.findViewByName("address")?.setTextValue(it.street, true)
                    layoutBuilder.findViewByName("detail")?.setTextValue(it.detail, true)
                    layoutBuilder.findViewByName("city")?.setTextValue(it.city, true)
                    layoutBuilder.findViewByName("zip")?.setTextValue(it.zip, true)
                    (layoutBuilder.findViewByName("countryId") as LayoutViewSelect).selectItem(
                        layoutBuilder.findFieldByName("countryId")?.fieldOptions?.minOf { option -> option.id }
                    )
                    layoutBuilder.findViewByName("address")?.clearValue()
                    // Rebuilds the search intent from the new values, then recomputes validity.
                    updateSearchAddressField()
                    updateValidity()
                }
            }
        }
    }
    /**
     * Implemented by the host; onAction fires when underlinedText is clicked, and nothing happens
     * while actionListener is null.
     */
    interface ContactsActionListener {
        fun onAction()
    }
}
