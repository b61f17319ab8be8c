/*
 * Shows a ticket offer before purchase and runs the payment for it. Offer details from the shared
 * TicketViewModel are bound into the view only once PaymentViewModel holds a selected payment
 * option. Tapping buy prepares a payment through PaymentApi and hands the returned checkout id to
 * TicketViewModel.buy. The screen then reacts to two streams: a successful ticket moves on to the
 * created screen, and a successful payment response logs a purchase event, shows a status snackbar
 * and pops back to the tickets screen. Cancel and system back clear the shared state in both view
 * models before leaving.
 */
package at.upstream.ticketing.ui.ticketing.buy

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import at.upstream.api.model.salsa.Price
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentRequest
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.CurrencyUtil
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.hideKeyboard
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.ticketing.ValidityFormatter
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import app.ticketing2.OfferDetails
import app.ticketing2.formatVat
import app.ticketing2.getContentDescription
import app.ticketing2.popBackStackTo
import app.ui.binding2.DetailsBinding
import payment.PaymentApi
import payment.isCardBrand
import payment.label
import payment.labels.PaymentOptionLabels
import viewmodel.PaymentViewModel
import rx.extensions.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class TicketPreviewFragment : BaseFragment(R.layout.fragment_ticket_preview) {
    /**
     * Set by injectTicketPreviewFragment in onAttach, before any payment can start.
     */
    @Inject
    lateinit var paymentApi: PaymentApi

    private val binding by viewBinding(DetailsBinding::bind)
    private lateinit var ticketViewModel: TicketViewModel
    private lateinit var paymentViewModel: PaymentViewModel

    override fun onAttach(context: Context) {
        ticketingComponent().injectTicketPreviewFragment(this)
        // Both view models come from the activity's ViewModelProvider, so the same instances are
        // shared with other screens and keep their state after this fragment is gone. That is why
        // every exit path resets them explicitly.
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[TicketViewModel::class.java]
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[PaymentViewModel::class.java]
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setTitle(R.string.ticket_preview_title)

        // Enabled from the start and registered with this fragment as lifecycle owner, so it only
        // intercepts back while this screen is alive. Pushing an empty resource replaces any
        // earlier ticket, so a stale Success cannot trigger the ticket observer's navigation
        // later.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                paymentViewModel.reset()
                ticketViewModel.getTicketSubject().accept(Resource.empty())
                popBackStackTo()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        // observeTicket adds to pauseDisposables and is called on every resume, so the
        // subscription is renewed each time the screen comes back.
        observeTicket()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only Success values are bound. If no payment option is selected yet, the offer is
        // silently not shown. A stream error re-enables the buttons so the user can act again.
        destroyDisposables += ticketViewModel.getOfferDetailsSubject()
            .ofType(Resource.Success::class.java)
            .map { it.value as OfferDetails }
            .subscribe({ ticketOffer ->
                paymentViewModel.selectedPaymentOption?.let { paymentOption ->
                    bindOffer(ticketOffer, paymentOption)
                }
            }, { error ->
                setButtonsEnabled(true)
                showError(error = error)
            })

        // Handles the payment outcome for the whole life of the view. Any Resource other than
        // Success or Error is ignored.
        destroyDisposables += paymentViewModel.paymentResponse
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resource ->
                if (resource is Resource.Success) {
                    view.hideKeyboard()
                    binding.pbTicketPreview.setGone()

                    val bundle = Bundle()
                    // If the ticket subject holds no ticket, the purchase event is still logged,
                    // just with an empty bundle. Missing codes or ids are sent as empty strings,
                    // and the "coupon" key carries the transaction status.
                    ticketViewModel.getTicketSubject().value?.value?.let { ticket ->
                        bundle.putString("affiliation", ticket.booking?.serviceProduct?.code ?: "")
                        bundle.putString("transaction_id", ticket.tenantReferenceId ?: "")
                        bundle.putString("coupon", resource.value.paymentTransaction?.status ?: "")
                    }
                    analytics.logEvent("purchase", bundle)

                    // Any other status shows no snackbar, but the state reset and navigation below
                    // still happen.
                    when (resource.value.paymentTransaction?.status) {
                        "PAYMENT_TRANSACTION_OK" ->
                            SnackbarUtil.showSuccessResource(requireView(), R.string.ticket_purchase_success)
                        "TRANSACTION_PAYMENT_PENDING" ->
                            SnackbarUtil.showInfoResource(requireView(), R.string.ticket_purchase_pending)
                    }

                    // The shared state is cleared before popping, so the tickets screen opens on
                    // the Active tab with no leftover offer or payment.
                    ticketViewModel.resetSubjects()
                    ticketViewModel.selectTab(TicketViewModel.Tab.Active)
                    paymentViewModel.reset()
                    // Passing false keeps the tickets screen itself on the stack and removes
                    // everything above it.
                    findNavController().popBackStack(R.id.ticketsFragment, false)
                } else if (resource is Resource.Error) {
                    showError(R.string.ticket_purchase_error, resource.error)
                }
            }, { error -> showError(error = error) })

        binding.tvCancel?.setOnClickListener(this::onCancel)
        binding.tvBuy?.setOnClickListener(this::onRetryClick)
    }

    private fun observeTicket() {
        // The doOnNext runs for every emission, Error and empty included, so the ticket list is
        // flagged for refresh whatever the outcome.
        pauseDisposables += ticketViewModel.getTicketSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { ticketViewModel.refreshTickets = true }
            .subscribe({ resource ->
                if (resource is Resource.Success) {
                    showSuccessNavigation()
                } else if (resource is Resource.Error) {
                    showError(R.string.ticket_purchase_error, resource.error)
                }
            }, {
                Timber.e(it)
            })
    }

    /**
     * Used both to block repeated taps while a request runs and to allow retry after an error.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        binding.tvCancel.setEnabled(enabled)
        binding.tvBuy.setEnabled(enabled)
    }

    /**
     * Fills every row of the preview from the offer and the chosen payment option. Optional rows
     * are hidden rather than left empty.
     */
    private fun bindOffer(ticketOffer: OfferDetails, paymentOption: PaymentOption) {
        with(binding) {
            val offer = ticketOffer.offer

            tvTicketPreviewTitle.setText(offer.title)
            tvTicketPreviewTitle.setContentDescription(offer.getContentDescription(requireContext()))

            val paidHenceValidity = ticketOffer.validTo
            // When the offer has no start date, the current time is shown as the start.
            val validFrom = ticketOffer.validFrom ?: OffsetDateTime.now()
            val validFromLabel = ValidityFormatter.formatValidity(requireContext(), validFrom, offer.validity)

            tvTicketPreviewValidityLabel.setText(R.string.ticket_preview_validity_label)

            // The cases are checked in order. A non-time-based product, or one with no validTo,
            // shows only a start, even if its validity is one day. For a time-based offer with
            // validTo and a Date validity of 1 DAY, the second branch shows a single "valid on"
            // label. The same offer with 7 DAY reaches the else branch and shows both start and
            // end.
            when {
                paidHenceValidity == null || offer.productType != Ticket.ProductType.TIME_BASED -> {
                    tvTicketPreviewDateValidFrom.text = getString(R.string.ticket_preview_valid_from, validFromLabel)
                    tvTicketPreviewDateValidTo.visibility = View.GONE
                }
                // A date validity of exactly one day only shows the day it is valid on
                (offer.validity as? Validity.Date)?.validityDuration
                    ?.let { it.unit == ValidityDuration.Unit.DAY && it.amount == 1L } == true -> {
                    tvTicketPreviewDateValidFrom.text = getString(R.string.ticket_preview_valid_on, validFromLabel)
                    tvTicketPreviewDateValidTo.visibility = View.GONE
                }
                else -> {
                    val validTillLabel = ValidityFormatter.formatValidity(requireContext(), paidHenceValidity, offer.validity)
                    tvTicketPreviewDateValidFrom.text = getString(R.string.ticket_preview_valid_from, validFromLabel)
                    tvTicketPreviewDateValidTo.text = getString(R.string.ticket_preview_valid_to, validTillLabel)
                    tvTicketPreviewDateValidTo.visibility = View.VISIBLE
                }
            }

            // Null parts are dropped before joining. A first name "Anna" with no last name gives
            // "Anna", and two nulls give an empty text.
            tvTicketPreviewName.text = listOf(ticketOffer.firstName, ticketOffer.lastName)
                .filterNotNull()
                .joinToString(" ")

            llMunicipality.setVisibleOrGone(ticketOffer.municipality != null)
            tvMunicipality.text = ticketOffer.municipality?.name

            llIdentityCardNumber.setVisibleOrGone(!ticketOffer.identityCardNumber.isNullOrBlank())
            tvIdentityCardNumber.text = ticketOffer.identityCardNumber

            // Network-wide offers hide the from, to, via and zone rows even when those values are
            // present.
            llFromStation.setVisibleOrGone(!(ticketOffer.isNetworkWide || ticketOffer.fromStation == null))
            tvFromStation.text = ticketOffer.fromStation?.name

            llToStation.setVisibleOrGone(!(ticketOffer.isNetworkWide || ticketOffer.toStation == null))
            tvToStation.text = ticketOffer.toStation?.name

            llViaStation.setVisibleOrGone(!(ticketOffer.isNetworkWide || ticketOffer.viaStation.isNullOrBlank()))
            tvViaStation.text = ticketOffer.viaStation

            llZones.setVisibleOrGone(!(ticketOffer.isNetworkWide || ticketOffer.zones.isNullOrBlank()))
            tvZones.text = ticketOffer.zones

            // Card brands get the richer subtitle and spoken description from PaymentOptionLabels.
            // Other brands show only their label and clear any earlier content description.
            if (paymentOption.paymentBrand.isCardBrand()) {
                tvPaymentOption.text = PaymentOptionLabels.subtitle(paymentOption, requireContext())
                tvPaymentOption.contentDescription = PaymentOptionLabels.contentDescription(paymentOption, requireContext())
            } else {
                tvPaymentOption.text = paymentOption.paymentBrand.label(requireContext())
                tvPaymentOption.contentDescription = null
            }

            with(ticketPrice) {
                tvPrice.text = CurrencyUtil.formatAmount(offer.price)
                tvPriceVat.text = offer.formatVat(requireActivity())

                // Copied into a local so the null check also covers its use in getString below.
                val priceWithTaxUnreduced = offer.priceWithTaxUnreduced
                if (priceWithTaxUnreduced != null) {
                    tvPriceWithTaxUnreduced.setVisible()
                    tvPriceWithTaxUnreduced.text = getString(R.string.ticket_preview_price_unreduced, priceWithTaxUnreduced)
                } else {
                    tvPriceWithTaxUnreduced.setGone()
                }
            }
        }
    }

    private fun startPayment() {
        // The offer is read from the subject's current value, not from a fresh emission.
        val ticketOffer = ticketViewModel.getOfferDetailsSubject().value?.value
        // When no offer is loaded, nothing is sent. The buttons are re-enabled and the progress
        // bar is hidden.
        if (ticketOffer == null) {
            Timber.w("Offer data is `null`")
            setButtonsEnabled(true)
            binding.pbTicketPreview.setGone()
            return
        }

        // The gross value is built from the price's string form as a BigDecimal times 100. A price
        // of 2.3 becomes 230. Any fraction of a cent left after multiplying is dropped by toInt.
        val amount = ticketOffer.offer.price
        setButtonsEnabled(false)
        binding.pbTicketPreview.hideKeyboard()
        binding.pbTicketPreview.setVisible()

        // A country code is sent only for EPS, and it is "AT". Every other brand sends null.
        val countryCode = when {
            paymentViewModel.selectedPaymentOption?.paymentBrand == PaymentOption.PaymentBrand.EPS -> "AT"
            else -> null
        }
        // Either a list holding the selected option's single registration id, or null when there
        // is none.
        val registrationIds = paymentViewModel.selectedPaymentOption
            ?.registrationId
            ?.let { listOf(it) }

        // The price is sent in euro cents
        val request = PaymentRequest(
                Price(
                        gross = amount.toString().toBigDecimal().multiply(BigDecimal.valueOf(100)).toInt(),
                        currency = Price.Currency.EURO_CENT
                ),
                null,
                countryCode,
                registrationIds
        )

        // Runs on the io scheduler and delivers on the main thread. The idling resource counts the
        // call so UI tests wait for it. This method does not wait for the purchase itself. The
        // screen learns of it only through the subscriptions set up in onViewCreated and
        // observeTicket.
        destroyDisposables += paymentApi.preparePayment(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe({ paymentPreparation ->
                paymentViewModel.checkoutId = paymentPreparation.checkoutId
                ticketViewModel.buy(paymentPreparation.checkoutId)
            }, { throwable ->
                showError(error = throwable)
            })
    }

    /**
     * Hides the progress bar first, so it is not left visible if the user returns to this screen.
     */
    private fun showSuccessNavigation() {
        binding.pbTicketPreview.setGone()
        findNavController().navigate(R.id.action_ticketPreview_to_ticketCreated)
    }

    /**
     * Undoes everything startPayment changed: it hides progress and the keyboard and re-enables
     * the buttons. With no arguments it shows the general error message.
     */
    private fun showError(@StringRes msgRes: Int = R.string.error_general, error: Throwable? = null) {
        binding.pbTicketPreview.setGone()
        requireView().hideKeyboard()
        setButtonsEnabled(true)
        SnackbarUtil.showThrowableError(requireView(), error, msgRes)
    }

    /**
     * The buttons are disabled first so a second tap cannot fire during the pop.
     */
    private fun onCancel(v: View) {
        setButtonsEnabled(false)
        paymentViewModel.reset()
        cancelPaymentAndPop()
    }

    /**
     * Handler of the buy button. It disables the buttons and shows progress before startPayment,
     * which reverts both when no offer is loaded.
     */
    private fun onRetryClick(v: View) {
        setButtonsEnabled(false)
        binding.pbTicketPreview.setVisible()
        startPayment()
    }

    /**
     * Clears both view models before popping, so a later visit to the preview starts without an
     * old offer or payment.
     */
    private fun cancelPaymentAndPop() {
        paymentViewModel.reset()
        ticketViewModel.resetSubjects()
        findNavController().popBackStack(R.id.ticketsFragment, false)
    }

}
