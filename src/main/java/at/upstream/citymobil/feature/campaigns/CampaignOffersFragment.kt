/*
 * Shows the offers of one campaign whose id comes in the "selectedCampaignId" argument, and lets
 * the user redeem an offer's code or unsubscribe from the campaign. onAttach injects the
 * dependencies and gets the view model. onCreate then reads the id and builds the offers
 * repository, the view model's result subject and the offer controller, so it must run before
 * onViewCreated or onStart touch them. onViewCreated feeds the campaign, partner, code-loading and
 * offer streams into the controller's state. onStart keeps the activity title in step with the
 * campaign name.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.CodeType
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.campaign.OffersResponse
import at.upstream.citymobil.common.withButtons
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignOfferController
import at.upstream.citymobil.repository.CampaignRepository
import at.upstream.citymobil.repository.StaticContentRepository
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.DisposableDelegate
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.common.zipResources

import app.contact.presenter.ApiService
import app.browser.CustomTabsLauncher
import app.ui.binding.UnsubscribeBinding
import app.campaigns.di.CampaignOffersRepository
import app.campaigns.di.OfferCodeViewModel
import io.reactivex.rxjava3.subjects.BehaviorSubject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.concurrent.CancellationException

import javax.inject.Inject

import at.upstream.linzmobil.R

import timber.log.Timber

/**
 * Shows all offers of one specific campaign
 */
@StabilityInferred(parameters = 0)
class CampaignOffersFragment :
    BaseFragment(R.layout.fragment_campaign_offers) {

    /**
     * Function object given to the viewBinding delegate; it binds whatever view it receives with
     * UnsubscribeBinding.bind.
     */
    private object ViewBindingFunction : (View) -> UnsubscribeBinding {
        override fun invoke(view: View): UnsubscribeBinding {
            return UnsubscribeBinding.bind(view)
        }
    }

    private val binding by viewBinding(ViewBindingFunction)

    /**
     * Holds the subscription of the latest code request. onStop disposes it, so a code fetch still
     * running when the fragment stops no longer shows its error snackbar.
     */
    private var loadOfferDisposable by DisposableDelegate()

    /**
     * Assigned in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedCampaignId: String

    @Inject
    lateinit var campaignRepository: CampaignRepository

    @Inject lateinit var campaignsApi: ApiService

    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    /**
     * Not injected: onCreate builds it from campaignsApi and the campaign id and also hands it to
     * the view model.
     */
    lateinit var offerRepository: CampaignOffersRepository

    private lateinit var offerController: CampaignOfferController
    lateinit var viewModel: OfferCodeViewModel

    private lateinit var browserUtil: CustomTabsLauncher

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent
            .campaignComponent().inject(this)
        // ViewModelProvider(this) scopes the view model to this fragment, so onCreate overwrites
        // its repository and subject each time the fragment is created.
        viewModel = ViewModelProvider(this).get(OfferCodeViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A missing argument throws IllegalStateException, so every navigation here must pass the
        // id under this key.
        selectedCampaignId = arguments?.getString("selectedCampaignId")
            ?: error("campaign ID not set")
        offerRepository = CampaignOffersRepository(campaignsApi, selectedCampaignId)
        viewModel.repository = offerRepository
        // A fresh subject per creation; offerCodeObservable refers to this same instance.
        viewModel.resultSubject = BehaviorSubject.create()
        viewModel.offerCodeObservable = viewModel.resultSubject
        // The first callback serves the controller's retry action; the second handles a tapped
        // offer.
        offerController = CampaignOfferController(
            { reload() },
            { onCouponClicked(it) }
        )
        browserUtil = CustomTabsLauncher(requireContext())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.campaign_offers_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_feedback -> {
                val args = Bundle().apply {
                    // The feedback screen receives the campaign id under the same key this
                    // fragment reads.
                    putString("selectedCampaignId", selectedCampaignId)
                }
                findNavController().navigate(
                    R.id.action_campaignOffersFragment_to_campaignFeedbackFragment,
                    args
                )
                true
            }
            R.id.action_unsubscribe -> {
                unsubscribe()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The filter drops resources with a null value, which the following !! relies on. As a
        // result, only loaded campaigns change the title.
        stopDisposables += campaignRepository.getCampaign(selectedCampaignId)
            .filter { it.value != null }
            .map { it.value!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { campaign ->
                requireActivity().title = campaign.header.name
            }
    }

    override fun onStop() {
        super.onStop()
        loadOfferDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts fresh loads of campaigns and partners, whose results reach the combined stream
        // below.
        campaignRepository.reloadCampaigns()
        staticContentRepository.loadMobilityPartners()
        binding.also { binding ->
            binding.recyclerView.setController(offerController)
            binding.recyclerView.addItemDecoration(OfferSeparatorDecoration(requireContext()))
            binding.btnUnsubscribe.setOnClickListener { unsubscribe() }
        }

        // combineLatest emits only after both sources have emitted once, then on every later
        // emission of either. zipResources merges the two resources into the single state the
        // controller renders.
        destroyDisposables += Observable.combineLatest(
                campaignRepository.getCampaign(selectedCampaignId),
                staticContentRepository.partnersSubject
            ) { campaign, partner ->
                zipResources(campaign, partner)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                offerController.state = resource
                if (resource is Resource.Success) {
                    val (campaign, _) = resource.value
                }
            }

        // The map widens the result to a nullable Offer type so it fits the controller's
        // loadingOffer property.
        destroyDisposables += viewModel.getResult().observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> offerController.loadingOffer = result.map<Offer?> { it } }

        // Unlike the streams above, this one has no observeOn, so the controller is updated on the
        // thread the offers stream emits on.
        destroyDisposables += offerRepository.offers
            .subscribe { result -> offerController.offers = result.map<OffersResponse?> { it } }
    }

    private fun copyToClipboard(code: String) {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Places the code on the clipboard as plain text labelled "code", replacing any previous
        // clip.
        val clip = ClipData.newPlainText("code", code)
        clipboard.setPrimaryClip(clip)
    }

    private fun loadCode(offer: Offer) {
        // Reassigning replaces the tracked subscription. Only error results are acted on here, as
        // a snackbar; success data is ignored in this callback.
        loadOfferDisposable = viewModel.loadCode(offer).subscribe { data ->
            if (data is Resource.Error) {
                SnackbarUtil.showThrowableError(requireView(), data.error)
            }
        }
    }

    private fun onCouponClicked(offer: Offer) {
        val coupon = offer.coupon
        // Chooses the redeem action from the coupon type.
        when (coupon.type) {
            CodeType.UserSpecificCode -> {
                // A user-specific code that is not yet known is requested first; a known one is
                // copied and its target link opened.
                if (coupon.code == null) {
                    loadCode(offer)
                } else {
                    copyToClipboard(coupon.code)
                    browserUtil.openUrl(coupon.targetUrl)
                }
            }

            CodeType.GeneralCode -> {
                // A general code that is null is copied as an empty string before the link opens.
                copyToClipboard(coupon.code ?: "")
                browserUtil.openUrl(coupon.targetUrl)
            }

            CodeType.Website -> {
                browserUtil.openUrl(coupon.targetUrl)
            }

            // Tapping an offer of this type throws IllegalStateException and crashes, so the
            // controller must not let such offers be clicked.
            CodeType.NotAvailable -> error("Not possible")
        }
    }

    /**
     * The retry action reloads offers, campaigns and partners together.
     */
    private fun reload() {
        offerRepository.reload()
        campaignRepository.reloadCampaigns()
        staticContentRepository.loadMobilityPartners()
    }

    private fun unsubscribe() {
        // Takes the first successful campaign only, so later campaign updates do not open the
        // dialog again. The unsubscribe call runs only after the dialog's Completable completes.
        destroyDisposables += campaignRepository.getCampaign(selectedCampaignId)
            .ofType(Resource.Success::class.java)
            .map { it.value as Campaign }
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { campaign ->
                val unsubscribeInfo = campaign.unsubscribe
                AlertDialog.Builder(requireContext())
                    .setMessage(unsubscribeInfo.unsubscribeDialogText)
                    .withButtons(
                        positive = unsubscribeInfo.unsubscribeText,
                        negative = unsubscribeInfo.cancelText
                    )
                    .andThen(campaignRepository.unsubscribe(selectedCampaignId))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The success snackbar is attached to the parent container, because navigateUp
                    // is about to remove this fragment's view.
                    val parentContainer = requireView().parent as ViewGroup
                    SnackbarUtil.showSuccessResource(
                        parentContainer,
                        R.string.campaigns_active_unsubscribe_success_message
                    )
                    findNavController().navigateUp()
                },
                { error ->
                    if (error is CancellationException) {
                        // Cancellation is not reported as an error
                        return@subscribe
                    }
                    Timber.d(error, "Unsubscribe failed")
                    SnackbarUtil.showErrorResource(
                        requireView(),
                        R.string.campaigns_active_unsubscribe_error_message
                    )
                }
            )
    }
}
