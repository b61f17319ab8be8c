/*
 * Shows a campaign's feedback form, lets the user fill it in and submits the entered values. The
 * campaign ID from the arguments selects the form that GenericFormViewModel loads. Its form stream
 * drives bindForm, which fills the CampaignFeedbackController's list, the title and the send
 * button, while ValueStore collects the entries that the send button submits. The submit stream
 * either closes the screen with a success snackbar or shows an error snackbar. The form and submit
 * subscriptions go into destroyDisposables; the validation subscription is assigned to
 * formValidation instead.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.contact.presenter.ApiService
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.api.model.campaign.GenericForm
import app.ui.binding.CampaignFeedbackBinding
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignFeedbackController
import at.upstream.common.ModelFactory
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.campaigns.di.GenericFormViewModel
import app.campaign.FormFieldModelFactory
import app.ui.forms.LinkFieldHandler
import app.ui.forms.ValueStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject

class CampaignFeedbackFragment : BaseFragment(R.layout.fragment_campaign_feedback) {

    /**
     * Created from the fragment's root view through CampaignFeedbackBinder.
     */
    private val binding by viewBinding(CampaignFeedbackBinder)

    /**
     * Set in onCreate from the arguments; reading it earlier throws.
     */
    private lateinit var selectedCampaignId: String

    @Inject
    lateinit var campaignsApi: ApiService
    private lateinit var viewModel: GenericFormViewModel
    private lateinit var formHolder: ValueStore
    private lateinit var controller: CampaignFeedbackController

    /**
     * Holds the subscription that enables or disables the send button; bindForm assigns a new one
     * on every form emission.
     */
    private var formValidation by ModelFactory.create()

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null "selectedCampaignId" argument makes checkNotNull throw
        // IllegalStateException with the message below.
        selectedCampaignId = checkNotNull(arguments?.getString("selectedCampaignId")) {
            "campaign ID not set"
        }

        // ViewModelProvider returns the existing view model for this fragment when there is one,
        // so the factory is only used the first time; reload still runs on every onCreate.
        viewModel = ViewModelProvider(
            this,
            GenericFormViewModel.GenericFormViewModelFactory(
                selectedCampaignId,
                campaignsApi,
            ),
        ).get(GenericFormViewModel::class.java).apply {
            reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new store is created for each view, and both the model factory and the send button use
        // this same instance.
        formHolder = ValueStore()

        val fieldHandler = LinkFieldHandler(requireActivity())
        val modelFactory = FormFieldModelFactory(fieldHandler, formHolder)
        // The lambda gives the controller a way to trigger viewModel.reload().
        controller = CampaignFeedbackController(modelFactory) { viewModel.reload() }

        binding.rvCampaignFeedback.adapter = controller.adapter
        binding.rvCampaignFeedback.layoutManager = LinearLayoutManager(requireContext())

        // Each form emission rebinds the list, title, button and validation on the main thread.
        destroyDisposables += viewModel.getForm()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { form -> bindForm(form) }

        binding.actionSend.setOnClickListener {
            // Submits whatever the store holds at click time; whether the button can be clicked is
            // decided by the validation in bindForm.
            viewModel.submitValues(formHolder.currentValues)
        }

        // Success shows a message and navigates up, Error shows a message and stays, and any other
        // state such as Loading changes nothing.
        destroyDisposables += viewModel.getSubmitResponse()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                when (resource) {
                    is Resource.Success<*> -> {
                        SnackbarUtil.showSuccessResource(
                            view.parent as ViewGroup,
                            R.string.campaigns_active_feedback_success_message,
                        )
                        findNavController().navigateUp()
                    }
                    is Resource.Error<*> -> SnackbarUtil.showErrorResource(
                        view,
                        R.string.campaigns_active_feedback_error_message,
                    )
                    else -> {}
                }
            }
    }

    private fun bindForm(resource: Resource<GenericForm>) {
        // The controller receives the Resource with the form reduced to its field list by
        // FormFieldsExtractor.
        controller.formFields = resource.map(FormFieldsExtractor)

        // The title is set and the send button shown only for a loaded form; in every other state
        // the button is gone.
        val visible = resource is Resource.Success
        if (visible) requireActivity().setTitle((resource as Resource.Success<GenericForm>).value.title)
        binding.actionSend.setVisibleOrGone(visible)
        binding.actionSend.text = resource.value?.submitText

        // Sending is only possible while no submission is in progress and the entered values are valid.
        formValidation = Observable.combineLatest(
            viewModel.getSubmitResponse(),
            formHolder.valuesStream.startWithItem(formHolder.currentValues),
            { submit, values ->
                if (submit is Resource.Loading<*>) {
                    false
                } else {
                    // combineLatest emits only after both streams have emitted, so startWithItem
                    // seeds the value stream with the current values and validation does not wait
                    // for the first edit. With no form, an empty field list is validated.
                    BasicFormValidator.validateForm(resource.value?.formFields ?: emptyList(), values)
                }
            },
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ready -> binding.actionSend.isEnabled = ready }
    }

    /**
     * Singleton handed to viewBinding that maps the root view to its generated binding.
     */
    private object CampaignFeedbackBinder : (View) -> CampaignFeedbackBinding {
        override fun invoke(view: View) = CampaignFeedbackBinding.bind(view)
    }

    /**
     * Used with Resource.map in bindForm to reduce a form to its fields.
     */
    private object FormFieldsExtractor : (GenericForm) -> List<FormField> {
        override fun invoke(form: GenericForm) = form.formFields
    }
}
