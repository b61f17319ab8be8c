/*
 * Shows the service contact list. Once the view exists, contact details are loaded from the static
 * content repository and observed on the main thread, and each state shown swaps between a
 * progress bar, a no-details text and the list. Successful data goes to ServiceContactController,
 * which builds the rows and calls back into this fragment when a phone, mail or location row is
 * tapped. A location tap writes destination, origin and route state into the shared
 * MapStateHolder, then returns a result to the calling activity and finishes it.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ServiceContactBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.feature.service.sub.contact.epoxy.ServiceContactController
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.repository.StaticContentRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign

class ServiceContactFragment : BaseFragment(R.layout.fragment_contact) {

    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    @Inject
    lateinit var uiRepository: MapStateHolder

    @Inject
    lateinit var mapRepository: MapRepository

    private lateinit var serviceContactController: ServiceContactController

    private val binding by viewBinding(ServiceContactBinding::bind)

    /**
     * After each handled state exactly one of progress bar, no-details text and list is visible.
     * Success also hands the response to the controller, which rebuilds its rows. Any other
     * Resource subtype leaves the views as they are.
     */
    private fun handleContactState(resource: Resource<ContactDetailsResponse>) {
        if (resource is Resource.Success) {
            setProgressVisible(false)
            setNoContactDetailsVisible(false)
            binding.rvServiceContact.setVisible()
            serviceContactController.setContactDetails(resource.value)
        } else if (resource is Resource.Loading) {
            setProgressVisible(true)
            setNoContactDetailsVisible(false)
            binding.rvServiceContact.setGone()
        } else if (resource is Resource.Error) {
            setProgressVisible(false)
            setNoContactDetailsVisible(true)
            binding.rvServiceContact.setGone()
        }
    }

    /**
     * Map state is written before the result is set and the activity finishes, so it is already in
     * place when the caller gets the result.
     */
    private fun onLocationClicked(destinationFeature: Feature) {
        uiRepository.setDestinationFeature(destinationFeature)
        // When there is no latest location update or its second value is not true, the origin is
        // reset to the default feature model. Otherwise the existing origin is kept.
        if (mapRepository.locationUpdates.value?.second != true) {
            uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
        }
        uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
        // The caller gets back only RESULT_OK and the parentShouldFinish flag set to true.
        val resultIntent = Intent().apply {
            putExtra("parentShouldFinish", true)
        }
        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
        requireActivity().finish()
    }

    private fun onMailClicked(emailTo: String) {
        // The recipient goes in as a one-element array because EXTRA_EMAIL takes a String array.
        // The subject comes from resources and the body is empty, and the chooser lets the user
        // pick a mail app.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(emailTo)
        )
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.service_email_mail_title)
        )
        emailIntent.putExtra(Intent.EXTRA_TEXT, "")
        startActivity(
            Intent.createChooser(
                emailIntent,
                getString(R.string.service_email_external_app_title)
            )
        )
    }

    private fun onPhoneClicked(phoneNumber: String) {
        IntentUtil.dialPhone(requireContext(), phoneNumber)
    }

    private fun setNoContactDetailsVisible(visible: Boolean) {
        binding.tvNoContactDetails.setVisibleOrGone(visible)
    }

    private fun setProgressVisible(progressVisible: Boolean) {
        binding.pbContact.setVisibleOrGone(progressVisible)
    }

    /**
     * Injection runs before super.onAttach, so all three repositories are set before onViewCreated
     * reads them.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        trackScreen("Contact")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new controller is created for each view, with lambdas that route row taps to this
        // fragment's handlers. Its adapter then backs the vertical RecyclerView.
        serviceContactController = ServiceContactController(
            context = requireContext(),
            onPhoneClicked = { phoneNumber: String -> onPhoneClicked(phoneNumber) },
            onMailClicked = { address: String -> onMailClicked(address) },
            onLocationClicked = { destinationFeature: Feature ->
                onLocationClicked(
                    destinationFeature
                )
            })
        binding.rvServiceContact.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL, false
        )
        binding.rvServiceContact.adapter = serviceContactController.adapter
        // The subscription is added to destroyDisposables. Results are moved to the main thread
        // because handleContactState changes views.
        destroyDisposables += staticContentRepository.loadContactDetails()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource: Resource<ContactDetailsResponse> ->
                handleContactState(resource)
            }
    }
}
