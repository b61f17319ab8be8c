/*
 * Shows mobility partners in a vertical list, and in flavors with campaigns also shows campaigns
 * and registrations, by feeding repository streams into a PartnerController that builds the
 * RecyclerView content. The repositories are injected in onAttach. The controller is created in
 * onCreate, so it exists when onViewCreated attaches its adapter and subscribes. Campaign and
 * registration streams skip Loading states and fall back to empty lists. Clicks on partners,
 * campaigns or registrations navigate to a detail destination, passing a code or id argument.
 */
package at.upstream.citymobil.feature.partner

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.config.FlavorHelper
import app.ui.binding.MobilityServicesBinding
import at.upstream.citymobil.feature.partner.epoxy.PartnerController
import at.upstream.citymobil.repository.CampaignRepository
import at.upstream.citymobil.repository.StaticContentRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject

class PartnerListFragment : BaseFragment(R.layout.fragment_partner_list) {

    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    @Inject
    lateinit var campaignRepository: CampaignRepository

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var partnerController: PartnerController

    private val binding by viewBinding(MobilityServicesBinding::bind)

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so the same controller is reused if the view is
        // recreated.
        partnerController = PartnerController(
            ::onPartnerClicked,
            ::onCampaignClicked,
            ::onRegistrationClicked,
        )
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.run {
            setTitle(R.string.sidemenu_button_mobility_service)
            setTitleColor(ContextCompat.getColor(this, R.color.white))
            setToolbarTint(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvMobilityServices.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.rvMobilityServices.setAdapterWithAutoDetach(partnerController.adapter)

        // Flavors with campaigns also show campaigns and registrations next to the partners
        if (FlavorHelper.hasCampaigns()) {
            // Partners are used without a Loading filter, unlike the two campaign streams below.
            val partnerSub = staticContentRepository.partnersSubject
            val campaignSub = campaignRepository.campaigns
                .filter { it !is Resource.Loading }
                .map { resource ->
                    resource.value ?: emptyList()
                }
                .doOnNext { campaigns ->
                    campaigns.forEach {
                        campaignRepository.getCampaignStorage().markCampaignRegistered(it.id)
                    }
                }
            // A Resource that is not Loading but has a null value becomes an empty list, so a
            // failed load still lets the combined stream emit.
            val registrationSub = campaignRepository.registrations
                .filter { it !is Resource.Loading }
                .map { resource ->
                    resource.value ?: emptyList()
                }
                .doOnNext { registrations ->
                    registrations.forEach {
                        campaignRepository.getCampaignStorage().markCampaignRegistered(it.campaign.id)
                    }
                }

            // combineLatest emits only after all three sources have produced a value, then again
            // whenever any one of them changes. For example, a new registration list re-renders
            // the view with the last partners and campaigns.
            val zipSub =
                Observables.combineLatest(
                    partnerSub,
                    campaignSub,
                    registrationSub,
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { (partnersRes, campaigns, registrations) ->
                        partnerController.setData(partnersRes, campaigns, registrations)
                    }
            destroyDisposables += zipSub

            // Reloads are requested only after the combined subscription is in place.
            campaignRepository.reloadCampaigns()
            campaignRepository.reloadRegistrations()
        } else {
            // Without campaigns, only partners are shown, and the other two lists are always
            // empty.
            destroyDisposables += staticContentRepository.partnersSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { partners -> partnerController.setData(partners, emptyList(), emptyList()) }
        }
    }

    private fun onPartnerClicked(partner: MobilityPartnerInfo) {
        val arguments = Bundle().apply {
            // This key names the argument read by the partner detail destination.
            putString("selectedPartnerCode", partner.code)
        }
        findNavController().navigate(
            R.id.action_partnerListFragment_to_partnerFragment,
            arguments,
        )
    }

    private fun onCampaignClicked(campaign: Campaign) {
        val arguments = Bundle().apply {
            // The campaign offers and campaign registration destinations both receive the same
            // selectedCampaignId key.
            putString("selectedCampaignId", campaign.id)
        }
        findNavController().navigate(
            R.id.action_partnerListFragment_to_campaignOffersFragment,
            arguments,
        )
    }

    private fun onRegistrationClicked(campaign: Campaign) {
        val arguments = Bundle().apply {
            putString("selectedCampaignId", campaign.id)
        }
        findNavController().navigate(
            R.id.action_partnerListFragment_to_campaignRegistrationFragment,
            arguments,
        )
    }
}
