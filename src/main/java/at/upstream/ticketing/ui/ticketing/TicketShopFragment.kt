/*
 * Ties three lists and their tab buttons to the ticket repository and to the TicketViewModel
 * shared by the activity. onViewCreated sets the adapters and tab clicks, subscribes each stream
 * on the main thread, and only then starts the loads. The tab choice lives in the view model, so a
 * rebuilt view shows the tab that was chosen last. The tapped offer and ticket ids also come back
 * through the view model and turn into navigation. onDestroyView clears every subscription, and
 * the next view makes them again.
 */
package at.upstream.ticketing.ui.ticketing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.AuthSession
import app.ticketing2.BeamUserApi
import app.ticketing2.EducationRepository
import app.ticketing2.OfferApi
import app.ticketing2.TicketRepository
import app.ticketing2.groupByCategory
import app.ticketing2.groupByState
import app.ticketing2.navigateTo
import app.ui.binding2.TabsBinding
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.ui.ticketing.epoxy.activetickets.ActiveTicketsController
import at.upstream.ticketing.ui.ticketing.epoxy.offer.OfferController
import at.upstream.ticketing.ui.ticketing.epoxy.tickethistory.TicketHistoryController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.OffsetDateTime
import javax.inject.Inject

/**
 * The ticket hub: the shop (offers by category), the active tickets (grouped by state) and the
 * ticket history, one tab each. A tapped offer opens the configurator; a tapped ticket is shown.
 */
class TicketShopFragment : BaseFragment(R.layout.fragment_ticket_shop) {

    @Inject
    lateinit var offerApi: OfferApi

    @Inject
    lateinit var beamUserApi: BeamUserApi

    @Inject
    lateinit var educationRepository: EducationRepository

    @Inject
    lateinit var ticketRepository: TicketRepository

    @Inject
    lateinit var ticketingCoordinator: TicketingCoordinator

    @Inject
    lateinit var authSession: AuthSession

    private val binding by viewBinding(TabsBinding::bind)
    private lateinit var ticketViewModel: TicketViewModel
    private val disposables = CompositeDisposable()

    /**
     * Injection runs before super.onCreate. The view model is taken from the activity, as
     * TicketBuyFragment does too, so the configurator finds the offer tapped here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ticketingComponent().injectTicketShopFragment(this)
        super.onCreate(savedInstanceState)
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[TicketViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.tickets_title)
        val offerController = OfferController(ticketViewModel, requireContext())
        val activeController = ActiveTicketsController(ticketViewModel, requireContext())
        val historyController = TicketHistoryController(ticketViewModel, requireContext())
        binding.firstList.layoutManager = LinearLayoutManager(requireContext())
        binding.firstList.adapter = offerController.adapter
        binding.secondList.layoutManager = LinearLayoutManager(requireContext())
        binding.secondList.adapter = activeController.adapter
        binding.thirdList.layoutManager = LinearLayoutManager(requireContext())
        binding.thirdList.adapter = historyController.adapter

        binding.firstTab.setOnClickListener { ticketViewModel.selectTab(TicketViewModel.Tab.Shop) }
        binding.secondTab.setOnClickListener { ticketViewModel.selectTab(TicketViewModel.Tab.Active) }
        binding.thirdTab.setOnClickListener { ticketViewModel.selectTab(TicketViewModel.Tab.History) }

        // startWithItem shows a tab at once, Shop when none was chosen; distinctUntilChanged then
        // drops a repeat of that same tab.
        disposables += ticketViewModel.getSelectedTab()
            .startWithItem(ticketViewModel.getSelectedTab().value ?: TicketViewModel.Tab.Shop)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::showTab)

        // The progress bar follows the loading state. Offers are handed on only when the resource
        // has a value, so a loading or error state leaves the last offers in the list.
        disposables += ticketRepository.offerResponse
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                binding.progressBar.setVisibleOrGone(resource.isLoading)
                resource.value?.let { offerController.setOffers(it.groupByCategory()) }
            }

        // Active and pending tickets are shown together, grouped by state against the time of each
        // emission. combineLatest waits until both sources have emitted once, and the login state
        // is read again at each emission.
        disposables += Observable.combineLatest(ticketRepository.activeTickets, ticketRepository.pendingTickets) { active, pending ->
            (active.value.orEmpty() + pending.value.orEmpty()).groupByState(OffsetDateTime.now())
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { activeController.setActiveTickets(it, authSession.isLoggedIn()) }

        // A resource without a value, such as an error, shows an empty history.
        disposables += ticketRepository.ticketHistory
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { historyController.setOldTickets(it.value.orEmpty(), authSession.isLoggedIn()) }

        // A tapped offer is stored in the view model; the configurator reads it from there.
        disposables += ticketViewModel.getOfferSubject()
            .skip(1)
            .filter { it.value != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { navigateTo(R.id.action_tickets_to_ticketPurchase) }

        // An id from either list opens the same ticket screen, with the id passed as text.
        disposables += Observable.merge(ticketViewModel.getActiveTicketId(), ticketViewModel.getHistoryTicketId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ticketingCoordinator.showTicket(requireActivity(), it.toString(), null) }

        // The loads start again with every new view, after all the subscriptions above are in
        // place.
        ticketRepository.fetchOffer()
        // for the configurator of a student's offer
        educationRepository.loadInstitutions()
        ticketRepository.loadActiveTickets()
        ticketRepository.loadPaymentPendingTickets()
        ticketRepository.loadTicketHistory()
    }

    /**
     * Each Tab value shows exactly one list and selects exactly one tab button.
     */
    private fun showTab(tab: TicketViewModel.Tab) {
        binding.firstList.setVisibleOrGone(tab == TicketViewModel.Tab.Shop)
        binding.secondList.setVisibleOrGone(tab == TicketViewModel.Tab.Active)
        binding.thirdList.setVisibleOrGone(tab == TicketViewModel.Tab.History)
        binding.firstTab.isSelected = tab == TicketViewModel.Tab.Shop
        binding.secondTab.isSelected = tab == TicketViewModel.Tab.Active
        binding.thirdTab.isSelected = tab == TicketViewModel.Tab.History
    }

    /**
     * clear, unlike dispose, leaves the container usable for the subscriptions of the next view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
