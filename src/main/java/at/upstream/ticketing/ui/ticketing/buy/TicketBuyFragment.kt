/*
 * Turns the offer held in TicketViewModel into OfferDetails. onViewCreated shows the offer and
 * wires the pickers; each picker stores its choice in a field and calls bindChoices, which redraws
 * every choice and enables Continue. Continue checks login and customer data, then asks loadOffer
 * for the offer at the chosen start and stops, letting the customer pick when several come back.
 * configure builds the details; offers that need a matriculation number go through
 * ticketViewModel.enroll, and a success on the error subject then sends the details saved in
 * enrolling to choosePayment.
 */
package at.upstream.ticketing.ui.ticketing.buy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.annotation.StringRes
import androidx.core.widget.doAfterTextChanged
import app.auth.AuthNavigator
import app.auth.AuthSession
import app.ticketing.TicketingConfig
import app.ticketing2.OfferDetails
import app.ticketing2.TicketRepository
import app.ticketing2.formatVat
import app.ticketing2.navigateTo
import app.offer.OfferClickListener
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.common.CurrencyUtil
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.formatLocalDate
import at.upstream.common.setVisibleOrGone
import at.upstream.common.ui.DateSpinnerDialogFragment
import at.upstream.linzmobil.R
import at.upstream.search.LocationGroupIdRequestFactory
import at.upstream.search.OfferLocationReference
import at.upstream.ticketing.SearchOfferLocationActivity
import at.upstream.ticketing.StopType
import at.upstream.ticketing.TicketBuyDialogHelper
import at.upstream.ticketing.TicketBuyEnrollmentHelper
import at.upstream.ticketing.ValidityFormatter
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.model.education.EducationalInstitution
import at.upstream.ticketing.model.offer.OfferLocation
import at.upstream.ticketing.ui.OfferSelectionDialog
import at.upstream.ticketing.ui.SpinnerDialog
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.util.dateAndTimePickerDialog.FlexibleDateAndTimeDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import viewmodel.PaymentViewModel
import javax.inject.Inject

/**
 * The configurator: shows the offer chosen in the shop and asks for what the offer needs (its day or
 * time, start and end stop, municipality, identity card number, a student's enrolment), asks the
 * server for it from that start, and hands the result with the customer's data and the choices on as
 * [OfferDetails]: the payment option is chosen next, then the preview shows both.
 */
class TicketBuyFragment : BaseFragment(R.layout.fragment_ticket_buy), FlexibleDateAndTimeDialog.Listener,
    DateSpinnerDialogFragment.DateSpinnerListener {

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

    /**
     * Taken from the activity in onCreate, so the offer chosen in the shop and the payment state
     * come from instances other screens of the activity share.
     */
    private lateinit var ticketViewModel: TicketViewModel
    private lateinit var paymentViewModel: PaymentViewModel
    private val disposables = CompositeDisposable()

    // The choices, kept while the configurator waits on the back stack.
    private var start = OffsetDateTime.now()
    /**
     * Null until a stop is picked; while the offer requires one, Continue stays disabled.
     */
    private var startLocation: OfferLocationReference? = null
    private var endLocation: OfferLocationReference? = null
    /**
     * Set only through the municipality spinner; it stays null for offers without municipalities.
     */
    private var municipality: OfferDetails.Municipality? = null
    private var institution: EducationalInstitution? = null
    /**
     * Null means birthdate() falls back to the customer's stored date or today.
     */
    private var birthdate: LocalDate? = null
    /** The details of a student's offer, waiting for the enrolment's answer. */
    private var enrolling: OfferDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ticketingComponent().injectTicketBuyFragment(this)
        super.onCreate(savedInstanceState)
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[TicketViewModel::class.java]
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[PaymentViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.offers_action_buy_ticket)
        // Without an offer in the view model nothing is bound: no text, listener or subscription
        // is set.
        val offer = ticketViewModel.getOfferSubject().value?.value ?: return
        view.findViewById<TextView>(R.id.ticketBuyTitle).text = offer.title
        view.findViewById<TextView>(R.id.ticketBuyPrice).text = CurrencyUtil.formatAmount(offer.price)
        view.findViewById<TextView>(R.id.ticketBuyVat).text = offer.formatVat(requireContext())
        // Each choice is shown only where the offer asks for it; a NOW offer keeps "now".
        val dialogData = TicketBuyDialogHelper.buildDialogData(offer.validity)
        // createTimePickerDialog can return null, and then nothing opens; a picked time comes back
        // through onConfirm, a cancel through onCancel.
        if (dialogData.pickerMode != TicketBuyDialogHelper.PickerMode.None) {
            view.findViewById<View>(R.id.ticketBuyValidFrom).setOnClickListener {
                TicketBuyDialogHelper.createTimePickerDialog(it, dialogData, start)?.apply { setCallback(this@TicketBuyFragment) }
                    ?.show(childFragmentManager, "validity")
            }
        }
        view.findViewById<View>(R.id.ticketBuyStartLocation).apply {
            setVisibleOrGone(offer.startLocationRequired)
            setOnClickListener { pickLocation(offer, R.string.ticket_buy_start_location, REQUEST_START_LOCATION) }
        }
        view.findViewById<View>(R.id.ticketBuyEndLocation).apply {
            setVisibleOrGone(offer.endLocationRequired)
            setOnClickListener { pickLocation(offer, R.string.ticket_buy_end_location, REQUEST_END_LOCATION) }
        }
        view.findViewById<View>(R.id.ticketBuyMunicipality).apply {
            setVisibleOrGone(offer.municipalities.isNotEmpty())
            setOnClickListener {
                // The picked index selects from this list, built in the same order as the names
                // shown.
                val municipalities = offer.municipalities.map { OfferDetails.Municipality(it.key, it.value) }
                showSpinner(R.string.ticket_buy_municipality, municipalities.map { it.name }) { municipality = municipalities[it] }
            }
        }
        view.findViewById<TextView>(R.id.ticketBuyIdentityCardNumber).apply {
            setVisibleOrGone(offer.identityCardNumberRequired)
            // Each edit checks Continue again, since a required identity card number must not be
            // blank.
            doAfterTextChanged { bindChoices() }
        }
        // Only this view's visibility depends on the offer; the institution and birth date
        // listeners below are set for every offer.
        view.findViewById<View>(R.id.ticketBuyEnrollment).setVisibleOrGone(offer.matriculationNumberRequired)
        view.findViewById<View>(R.id.ticketBuyInstitution).setOnClickListener {
            // Reads the list loaded so far; when nothing is loaded yet the spinner opens empty.
            val institutions = ticketViewModel.getEducationalInstitutions().value?.value?.items.orEmpty()
            showSpinner(R.string.ticket_buy_institution, institutions.map { it.name }) { institution = institutions[it] }
        }
        view.findViewById<View>(R.id.ticketBuyBirthdate).setOnClickListener {
            // The chosen date comes back through onDateSelected; onCancelled does nothing.
            TicketBuyDialogHelper.createDateSpinnerDialog(birthdate()).apply { setListener(this@TicketBuyFragment) }
                .show(childFragmentManager, "birthdate")
        }
        // Draws the first state, with Continue disabled while a required choice is missing.
        bindChoices()
        view.findViewById<Button>(R.id.ticketBuyContinue).setOnClickListener { onContinue(offer) }
        ticketViewModel.logOfferView("ticket_configurator", offer)
        // The customer's birth date shows once the customer is known (after a login on Continue's detour).
        disposables += ticketingCoordinator.customerChanges.observeOn(AndroidSchedulers.mainThread()).subscribe { bindChoices() }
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
        // The enrolment's answer: on to the payment choice, or its message while the configurator stays.
        ticketViewModel.resetError()
        disposables += ticketViewModel.getErrorSubject().subscribe { resource ->
            if (resource is Resource.Success) enrolling?.let(::choosePayment)
            // Errors that TicketBuyEnrollmentHelper suppresses show nothing; for any other, the
            // first part of toErrorInfo is shown when it is not null.
            if (resource is Resource.Error && !TicketBuyEnrollmentHelper.shouldSuppressError(resource.error)) {
                TicketBuyEnrollmentHelper.toErrorInfo(resource.error).first?.let { SnackbarUtil.showErrorResource(view, it) }
            }
        }
    }

    /**
     * Fallback order: the date picked here, then the customer's stored birth date, then today.
     */
    private fun birthdate() = birthdate ?: ticketingCoordinator.customer()?.birthdate ?: LocalDate.now()

    private fun bindChoices() {
        // Callbacks such as onActivityResult can arrive while there is no view; nothing is drawn
        // then.
        val view = view ?: return
        val offer = ticketViewModel.getOfferSubject().value?.value ?: return
        view.findViewById<TextView>(R.id.ticketBuyValidFrom).text = ValidityFormatter.formatValidity(requireContext(), start, offer.validity)
        // A choice without a value clears its text; otherwise ticket_buy_choice joins the label
        // and the value.
        val choice = { id: Int, label: Int, value: String? ->
            view.findViewById<TextView>(id).text = value?.let { getString(R.string.ticket_buy_choice, getString(label), it) }
        }
        choice(R.id.ticketBuyStartLocation, R.string.ticket_buy_start_location, startLocation?.displayName)
        choice(R.id.ticketBuyEndLocation, R.string.ticket_buy_end_location, endLocation?.displayName)
        choice(R.id.ticketBuyMunicipality, R.string.ticket_buy_municipality, municipality?.name)
        choice(R.id.ticketBuyInstitution, R.string.ticket_buy_institution, institution?.name)
        choice(R.id.ticketBuyBirthdate, R.string.ticket_buy_birthdate, birthdate().formatLocalDate(requireContext()))
        // Continue waits for each choice that the offer requires.
        view.findViewById<Button>(R.id.ticketBuyContinue).isEnabled = (!offer.startLocationRequired || startLocation != null) &&
            (!offer.endLocationRequired || endLocation != null) &&
            (!offer.identityCardNumberRequired || view.findViewById<TextView>(R.id.ticketBuyIdentityCardNumber).text.isNotBlank())
    }

    /**
     * The spinner reports the index into names, which each caller builds in the order of its own
     * list, so picked can index that list directly.
     */
    private fun showSpinner(@StringRes title: Int, names: List<String>, picked: (Int) -> Unit) {
        SpinnerDialog().withTitleRes(title)
            .withAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)) { picked(it); bindChoices() }
            .show(childFragmentManager, "spinner")
    }

    /** Stops of the offer's location group, or else the offer service's own locations. */
    private fun pickLocation(offer: Offer, @StringRes hint: Int, requestCode: Int) {
        // The start location's group id serves both pickers; only the request code tells the start
        // pick from the end pick.
        val group = offer.startLocationLocationGroupId
        val intent = SearchOfferLocationActivity.createIntent(requireContext(), if (group != 0L) LocationGroupIdRequestFactory(group) else null,
            getString(hint), if (group != 0L) StopType.STATIONS else StopType.LOCATIONS)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search, or one without a result, leaves the choices as they were; an unknown
        // request code changes nothing but still redraws.
        val picked = data?.getParcelableExtra<OfferLocationReference>(SearchOfferLocationActivity.EXTRA_RESULT) ?: return
        when (requestCode) {
            REQUEST_START_LOCATION -> startLocation = picked
            REQUEST_END_LOCATION -> endLocation = picked
        }
        bindChoices()
    }

    /**
     * Stores the picked start, then lets onCancel enable the picker's view again and redraw.
     */
    override fun onConfirm(dateTime: OffsetDateTime, userData: Int?) {
        start = dateTime
        onCancel(userData)
    }

    override fun onCancel(userData: Int?) {
        // The picker disabled the view that opened it.
        userData?.let { view?.findViewById<View>(it)?.isEnabled = true }
        bindChoices()
    }

    override fun onDateSelected(date: LocalDate) {
        birthdate = date
        bindChoices()
    }

    override fun onCancelled() {}

    /**
     * Each failed check leaves this screen, and the customer has to tap Continue again after
     * coming back.
     */
    private fun onContinue(offer: Offer) {
        // A logged-out customer logs in first.
        if (!authSession.isLoggedIn()) return authNavigator.showLogin(requireActivity(), null)
        // Buying needs the customer's data (and address where the offer asks for it).
        if (!ticketingCoordinator.hasRequiredCustomerData(offer.addressRequired) ||
            !ticketingCoordinator.isZipAllowed(offer.zipOneOf)
        ) {
            ticketingCoordinator.showProfile(requireActivity(), null)
            return
        }
        // Stop ids are sent as numbers; an id that is not numeric is sent as null.
        disposables += ticketViewModel.loadOffer(start, offer.externalBookingReference, startLocation?.id?.toIntOrNull(), endLocation?.id?.toIntOrNull())
            .subscribe({ response ->
                val offers = response.offers.orEmpty()
                // Several offers for these choices: the customer picks one.
                if (offers.size > 1) {
                    // The offer picked in the dialog is configured like a single result, while the
                    // shop's offer still decides which inputs are read.
                    OfferSelectionDialog.newInstance(offer.title, offers, null)
                        .apply { listener = OfferClickListener { dismiss(); configure(offer, it) } }
                        .show(childFragmentManager, "offers")
                } else {
                    // With no offers in the response, the shop's own offer is used; a single offer
                    // is used as it is.
                    configure(offer, offers.firstOrNull() ?: offer)
                }
            }, { error ->
                Timber.w(error)
                Toast.makeText(requireContext(), R.string.ticket_purchase_error, Toast.LENGTH_LONG).show()
            })
    }

    /** The configured offer with the customer's data and the choices: on to the payment choice, a student's once enrolled. */
    private fun configure(offer: Offer, configured: Offer) {
        // The name fields become empty text when no customer is known.
        val customer = ticketingCoordinator.customer()
        val from = startLocation?.let { OfferLocation(it.id, it.displayName) }
        val to = endLocation?.let { OfferLocation(it.id, it.displayName) }
        // The picked stops fill both the station and the location fields. validFrom falls back to
        // the chosen start when the configured offer has none. The identity card number is null
        // unless the offer requires it.
        val details = OfferDetails(
            offer = configured,
            startTime = start,
            validFrom = configured.validFrom ?: start,
            validTo = configured.validTo,
            firstName = customer?.firstname.orEmpty(),
            lastName = customer?.lastname.orEmpty(),
            birthdate = birthdate(),
            municipality = municipality,
            identityCardNumber = requireView().findViewById<TextView>(R.id.ticketBuyIdentityCardNumber).text.toString()
                .takeIf { offer.identityCardNumberRequired },
            fromStation = from,
            toStation = to,
            viaStation = configured.viaPrintText,
            zones = configured.zoneSequenceText,
            startLocation = from,
            endLocation = to,
            institution = institution,
        )
        // Without enrolment the details go on at once; otherwise they wait in enrolling until the
        // error subject reports success.
        if (!offer.matriculationNumberRequired) return choosePayment(details)
        enrolling = details
        // The enrolment date is the configured validFrom, or else the chosen start, as a local
        // date; the institution id is null when none was picked.
        ticketViewModel.enroll(details.birthdate, requireView().findViewById<TextView>(R.id.ticketBuyMatriculationNumber).text.toString(),
            institution?.id, (configured.validFrom ?: start).toLocalDate())
    }

    private fun choosePayment(details: OfferDetails) {
        // The details are published before navigating, so they are in the shared view model when
        // the next destination opens.
        ticketViewModel.getOfferDetailsSubject().accept(Resource.success(details))
        navigateTo(R.id.action_ticketPurchase_to_paymentOptions)
    }

    /**
     * clear leaves the container usable for the subscriptions of the next view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * Request codes for startActivityForResult; onActivityResult tells the start pick from the
         * end pick by them.
         */
        private const val REQUEST_START_LOCATION = 4801
        private const val REQUEST_END_LOCATION = 4802
    }
}
