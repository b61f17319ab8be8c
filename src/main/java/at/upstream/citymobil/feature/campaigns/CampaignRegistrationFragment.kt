/*
 * Shows the registration form for one campaign, chosen by the "selectedCampaignId" argument, and
 * sends it. When the view is created, the first successful registrations list and partner list are
 * zipped together. The matching registration then fills the list controller and the send button
 * label, and if none matches the fragment navigates back. Field values written into the ValueStore
 * are checked against the registration's form fields. The result is combined with the state of the
 * current submit request to enable or disable the send button. A success response opens the offers
 * screen and an error response shows a snackbar.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.Registration
import app.ui.binding.CampaignRegistrationBinding
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import com.jakewharton.rxbinding4.view.clicks
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignRegistrationController
import at.upstream.citymobil.repository.CampaignRepository
import at.upstream.citymobil.repository.StaticContentRepository
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.singleToResource
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.campaign.FormFieldModelFactory
import app.ui.forms.LinkFieldHandler
import app.ui.forms.ValueStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.Singles
import javax.inject.Inject

class CampaignRegistrationFragment : BaseFragment(R.layout.fragment_campaign_registration) {

    private val binding by viewBinding(CampaignRegistrationBinding::bind)

    @Inject lateinit var campaignRepository: CampaignRepository
    @Inject lateinit var staticContentRepository: StaticContentRepository

    private lateinit var campaignRegistrationController: CampaignRegistrationController
    private lateinit var formHolder: ValueStore
    private lateinit var selectedCampaignId: String

    // Cache of resolved registration data; updated when controller data is set.
    private lateinit var selectedRegistration: Registration

    /**
     * Injection runs before super.onAttach, so both repositories are set before onCreate, onStart
     * or onViewCreated read them.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.campaignComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument makes error() throw IllegalStateException, so the fragment cannot run
        // without a campaign id.
        selectedCampaignId = arguments?.getString("selectedCampaignId") ?: error("Campaign not set")
    }

    override fun onStart() {
        super.onStart()
        // Only Success resources pass the filter, so loading and error emissions never change the
        // activity title.
        stopDisposables.add(
            campaignRepository.getCampaignRegistrations(selectedCampaignId)
                .ofType(Resource.Success::class.java)
                .map { it.value as Registration }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { registration ->
                    requireActivity().setTitle(registration.campaign.header.name)
                },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh store is made for each view; the field model factory writes into it and the
        // validation and submit streams below read from it.
        formHolder = ValueStore()

        val linkFieldHandler = LinkFieldHandler(requireActivity())
        val formFieldModelFactory = FormFieldModelFactory(linkFieldHandler, formHolder)

        campaignRegistrationController = CampaignRegistrationController(formFieldModelFactory)

        binding.rvCampaignRegistration.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false,
        )
        binding.rvCampaignRegistration.adapter = campaignRegistrationController.adapter

        // The zip waits until both repositories have emitted a Success, takes only the first one
        // from each and then completes, so later list updates do not re-render the form here.
        destroyDisposables.add(
            Singles.zip(
                campaignRepository.registrations
                    .ofType(Resource.Success::class.java)
                    .map { it.value as List<Registration> }
                    .firstOrError(),
                staticContentRepository.partnersSubject
                    .ofType(Resource.Success::class.java)
                    .map { it.value as List<MobilityPartnerInfo> }
                    .firstOrError(),
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (registrations, partners) ->
                    val selectedRegistration = registrations.firstOrNull {
                        it.campaign.id == selectedCampaignId
                    }

                    // If the loaded list has no registration with this campaign id, there is
                    // nothing to show, so the fragment leaves.
                    if (selectedRegistration == null) {
                        findNavController().navigateUp()
                    } else {
                        // A form with a null submitText falls back to the global confirm label.
                        binding.actionSend.text = selectedRegistration.form.submitText
                            ?: getString(R.string.global_button_confirm)

                        // Once this field is set, send clicks pass the isInitialized filter below;
                        // clicks made before this are dropped.
                        this@CampaignRegistrationFragment.selectedRegistration = selectedRegistration
                        campaignRegistrationController.setData(selectedRegistration, partners)
                    }
                },
        )

        // The stream emits the matching registration on each successful list that contains it, and
        // silently skips lists that do not contain it.
        val selectedRegistrationStream = campaignRepository.registrations
            .ofType(Resource.Success::class.java)
            .map { it.value as List<Registration> }
            .filter { list -> list.any { it.campaign.id == selectedCampaignId } }
            .map { list -> list.first { it.campaign.id == selectedCampaignId } }

        // Submit the registration on every click of the send button
        val submitRequest = binding.actionSend.clicks()
            .filter { this@CampaignRegistrationFragment::selectedRegistration.isInitialized }
            .switchMap {
                // The values are read at click time. switchMap drops a pending request's outcome
                // when the user clicks again. Each request first emits Loading. The leading empty
                // item lets combineLatest below emit before any click. share() makes the two
                // subscribers below use one click subscription, so each click sends one request,
                // not two.
                val formValues = formHolder.currentValues

                // Register for the campaign
                campaignRepository.subscribe(
                    campaign = selectedRegistration.campaign,
                    formValues = formValues,
                ).singleToResource()
                    .startWith(Single.just(Resource.loading()))
            }.startWithItem(Resource.empty())
            .share()

        // Form validation
        val formValidation = Observable.combineLatest(
            selectedRegistrationStream,
            formHolder.valuesStream,
            { registration, values ->
                BasicFormValidator.validateForm(
                    formFields = registration.form.formFields,
                    values = values,
                )
            },
        )

        // Enable the send button only for a valid form without a pending request
        destroyDisposables.add(
            Observables.combineLatest(formValidation, submitRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isFormValid, resource) ->
                    binding.actionSend.run {
                        // For example, a valid form with a Loading request gives a disabled
                        // button, while a valid form with an empty, Success or Error resource
                        // gives an enabled one.
                        isEnabled = isFormValid && resource !is Resource.Loading<*>
                    }
                },
        )

        // React to submit
        destroyDisposables.add(
            submitRequest
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource ->
                    when (resource) {
                        is Resource.Success<*> -> navigateToOffers(selectedRegistration.campaign)
                        is Resource.Error<*> -> SnackbarUtil.showThrowableError(view, resource.error)
                        else -> {
                            // Loading only disables the send button
                        }
                    }
                },
        )
    }

    /**
     * The campaign id is passed under the same key this fragment reads in onCreate.
     */
    private fun navigateToOffers(campaign: Campaign) {
        val args = Bundle()
        args.putString("selectedCampaignId", campaign.id)
        val action = R.id.action_campaignRegistrationFragment_to_campaignOffersFragment
        findNavController().navigate(action, args)
    }
}
