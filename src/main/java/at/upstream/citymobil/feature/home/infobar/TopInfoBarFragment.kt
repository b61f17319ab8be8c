/*
 * Shows a row of ticket pills above the map and keeps it current. Ticket lists from
 * TicketListSource go to TicketPillController for display, and they also push the current time
 * into selectedTime on MapStateHolder. Each selectedTime value rebuilds the pills and starts a
 * one-minute interval that pushes further timestamps, so the pills refresh every minute while the
 * fragment is resumed. Marker state decides whether the row is shown, and the bottom sheet's slide
 * offset fades it. Tapping a pill calls back into onTicketsLoaded, which opens the ticket shop.
 */
package at.upstream.citymobil.feature.home.infobar

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.App
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.common.TicketUtil.TicketCategory
import app.ui.binding.TicketContainerBinding
import at.upstream.citymobil.feature.home.infobar.epoxy.TicketPillController
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.repository.BottomSheetStateHolder
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.DisposableDelegate
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.setVisibleOrInvisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.ui.injection.TicketCallback
import app.navigation.TicketInfo
import app.navigation.TicketListSource
import app.navigation.TicketNavigator
import timber.log.Timber
import app.monitor.model.NearbyFeaturesViewModel

class TopInfoBarFragment : BaseFragment(R.layout.fragment_top_info_bar), TicketCallback {

    private val binding by viewBinding(TicketContainerBinding::bind)

    @Inject
    lateinit var uiRepository: MapStateHolder
    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var bottomSheetRepository: BottomSheetStateHolder

    @Inject
    lateinit var ticketing: TicketNavigator
    @Inject
    lateinit var ticketRepository: TicketListSource

    private var timerDisposable by DisposableDelegate()
    private lateinit var ticketPillController: TicketPillController

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        ViewModelProvider(requireActivity(), viewModelFactory)[ReverseGeocodeViewModel::class.java]
        ViewModelProvider(requireActivity(), viewModelFactory)[NearbyFeaturesViewModel::class.java]

        super.onAttach(context)
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onStart() {
        super.onStart()
        // The ticket row is shown only while the marker state is anything other than Success, such
        // as loading or error.
        stopDisposables += mapRepository.markerState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::updateTicketVisibility, this::logMapError)

        // Every timestamp on selectedTime triggers a pill rebuild, whether it comes from a new
        // ticket list or from the minute timer.
        stopDisposables += uiRepository.selectedTime
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe(this::onTicketTick, this::logUiUpdateError)

        // Nothing here touches views, so this stays on the computation scheduler and only feeds a
        // timestamp into selectedTime.
        stopDisposables += ticketRepository.observeTickets()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(this::recordTicketsSeen, this::logTicketsError)
    }

    private fun updateTicketVisibility(resource: Resource<*>) {
        binding.rvTicketContainer.setVisibleOrInvisible(resource !is Resource.Success)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val context = binding.rvTicketContainer.context
        ticketPillController = TicketPillController(context, this)
        val flexboxLayoutManager = FlexboxLayoutManager(this.context)
        // With ROW_REVERSE the main start is the right edge, so FLEX_START packs the pills against
        // the right side. The first model ends up rightmost.
        flexboxLayoutManager.flexDirection = FlexDirection.ROW_REVERSE
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        binding.rvTicketContainer.layoutManager = flexboxLayoutManager
        binding.rvTicketContainer.setAdapterWithAutoDetach(ticketPillController.adapter)
        // Also starts the minute timer, so refreshes run from creation onward.
        refreshTicketPills()

        subscribeBottomSheet()

        // A second subscription to the same tickets; this one hands the list to the controller on
        // the main thread.
        destroyDisposables += ticketRepository.observeTickets()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::showTicketItems)
    }

    private fun showTicketItems(tickets: List<TicketInfo>) {
        ticketPillController.setItems(tickets)
    }

    private fun subscribeBottomSheet() {
        destroyDisposables += bottomSheetRepository.slideOffset
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyAlpha, this::logBottomSheetError)
    }

    private fun applyAlpha(value: Float) {
        // Maps the slide offset to an inverse alpha: offset 0 gives 1 (fully visible), 0.25 gives
        // 0.75, and 1 gives 0 (transparent).
        binding.rvTicketContainer.alpha = -value + 1
    }

    private fun refreshTicketPills() {
        ticketPillController.requestModelBuild()
        // Called on every rebuild; startTimer's guard keeps this from stacking intervals.
        startTimer()
    }

    private fun onTicketTick(tick: Long) {
        refreshTicketPills()
    }

    private fun recordTicketsSeen(tickets: List<TicketInfo>) {
        uiRepository.selectedTime.onNext(System.currentTimeMillis())
    }

    // Emits a fresh timestamp roughly once a minute so the pills get rebuilt
    private fun startTimer() {
        // A new interval is created only when the previous one is disposed, for example after
        // onPause. Repeated rebuilds therefore keep a single timer. The first tick comes after 61
        // s, then every 60 s.
        if (timerDisposable.isDisposed) {
            timerDisposable = Observable.interval(61, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::recordTimerTick, this::logTimerError)
        }
    }

    private fun stopTimer() {
        timerDisposable.dispose()
    }

    /**
     * Invoked from a pill tap with that pill's tickets; the shop opens for exactly that list.
     */
    override fun onTicketsLoaded(ticketType: TicketCategory, tickets: List<TicketInfo>) {
        val activity = requireActivity()
        TicketUtil.openTicketShop(ticketing, activity, tickets)
    }

    private fun recordTimerTick(tick: Long) {
        uiRepository.selectedTime.onNext(System.currentTimeMillis())
    }

    private fun logTicketsError(it: Throwable) {
        Timber.e(it)
    }

    private fun logUiUpdateError(it: Throwable) {
        Timber.e(it)
    }

    private fun logTimerError(it: Throwable) {
        Timber.e(it)
    }

    private fun logMapError(it: Throwable) {
        Timber.e(it)
    }

    private fun logBottomSheetError(it: Throwable) {
        Timber.e(it)
    }

    companion object {
        fun newInstance(): TopInfoBarFragment {
            val fragment = TopInfoBarFragment()
            val args = Bundle()
            // Arguments are an empty bundle; no extras are read back.
            fragment.arguments = args
            return fragment
        }
    }
}
