package at.upstream.ticketing.ui.ticketing.buy

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthNavigator
import app.auth.AuthSession
import app.ticketing.TicketingConfig
import app.ticketing2.OfferDetails
import app.ticketing2.TicketRepository
import app.ticketing2.formatVat
import app.ticketing2.navigateTo
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.common.CurrencyUtil
import at.upstream.common.DateUtil
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.formatOffsetDateTime
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import viewmodel.PaymentViewModel
import javax.inject.Inject

/**
 * The configurator: shows the offer chosen in the shop, asks the server for it from now on, and
 * hands the result with the customer's data on as [OfferDetails]: the payment option is chosen next,
 * then the preview shows both.
 */
class TicketBuyFragment : BaseFragment(R.layout.fragment_ticket_buy) {

    @Inject
    lateinit var authNavigator: AuthNavigator

    @Inject
    lateinit var authSession: AuthSession

    @Inject
    lateinit var ticketingConfig: TicketingConfig

    @Inject
    lateinit var ticketRepository: TicketRepository

    @Inject
    lateinit var ticketingCoordinator: TicketingCoordinator

    private lateinit var ticketViewModel: TicketViewModel
    private lateinit var paymentViewModel: PaymentViewModel
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        ticketingComponent().injectTicketBuyFragment(this)
        super.onCreate(savedInstanceState)
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[TicketViewModel::class.java]
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[PaymentViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.offers_action_buy_ticket)
        val offer = ticketViewModel.getOfferSubject().value?.value ?: return
        val start = OffsetDateTime.now()
        view.findViewById<TextView>(R.id.ticketBuyTitle).text = offer.title
        view.findViewById<TextView>(R.id.ticketBuyPrice).text = CurrencyUtil.formatAmount(offer.price)
        view.findViewById<TextView>(R.id.ticketBuyVat).text = offer.formatVat(requireContext())
        view.findViewById<TextView>(R.id.ticketBuyValidFrom).text =
            start.formatOffsetDateTime(requireContext(), DateUtil.DatePattern.FULL_TIME)
        view.findViewById<Button>(R.id.ticketBuyContinue).setOnClickListener { onContinue(offer, start) }
        ticketViewModel.logOfferView("ticket_configurator", offer)
        // A refused payment returns here: its error is shown once, then the payment and the ticket
        // are reset, so the next preview does not show it again.
        disposables += paymentViewModel.paymentResponse
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                if (resource is Resource.Error) {
                    SnackbarUtil.showThrowableError(view, resource.error, R.string.ticket_purchase_error)
                    paymentViewModel.reset()
                    ticketViewModel.getTicketSubject().accept(Resource.empty())
                }
            }
    }

    private fun onContinue(offer: Offer, start: OffsetDateTime) {
        // A logged-out customer logs in first.
        if (!authSession.isLoggedIn()) return authNavigator.showLogin(requireActivity(), null)
        // Buying needs the customer's data (and address where the offer asks for it).
        if (!ticketingCoordinator.hasRequiredCustomerData(offer.addressRequired) ||
            !ticketingCoordinator.isZipAllowed(offer.zipOneOf)
        ) {
            ticketingCoordinator.showProfile(requireActivity(), null)
            return
        }
        disposables += ticketViewModel.loadOffer(start, offer.externalBookingReference, null, null)
            .subscribe({ response ->
                val configured = response.offers?.firstOrNull() ?: offer
                val customer = ticketingCoordinator.customer()
                val details = OfferDetails(
                    offer = configured,
                    startTime = start,
                    validFrom = configured.validFrom ?: start,
                    validTo = configured.validTo,
                    firstName = customer?.firstname.orEmpty(),
                    lastName = customer?.lastname.orEmpty(),
                    birthdate = customer?.birthdate ?: LocalDate.now(),
                )
                ticketViewModel.getOfferDetailsSubject().accept(Resource.success(details))
                navigateTo(R.id.action_ticketPurchase_to_paymentOptions)
            }, { error ->
                Timber.w(error)
                Toast.makeText(requireContext(), R.string.ticket_purchase_error, Toast.LENGTH_LONG).show()
            })
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
