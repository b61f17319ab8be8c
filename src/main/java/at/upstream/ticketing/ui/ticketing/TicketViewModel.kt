/*
 * Backs the ticket screens with RxJava relays that screens both observe and emit on: the selected
 * tab, the chosen offer, offer details, the bought ticket, clicked ticket ids and enrollment
 * results. A purchase runs onOfferClicked to store an offer, then loadOffer to request a dated
 * offer from it, then buy, which reads the offer details held in offerDetailsSubject. buy
 * publishes the order's first ticket, or an error, on ticketSubject. Each network call raises the
 * Espresso idling counter on subscribe and lowers it when it ends. The enroll and buy
 * subscriptions are disposed when the ViewModel is cleared, while the caller subscribes to
 * loadOffer's Single.
 */
package at.upstream.ticketing.ui.ticketing

import android.os.Bundle

import androidx.lifecycle.ViewModel

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.Analytics
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.common.truncate
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.model.education.EducationalInstitutionResponse
import at.upstream.ticketing.model.education.EnrollmentRequest
import at.upstream.ticketing.model.offer.OfferIdRequest
import at.upstream.ticketing.model.offer.OfferResponse
import at.upstream.ticketing.model.order.OrderFields
import at.upstream.ticketing.model.order.OrderRequest
import at.upstream.ticketing.model.order.OrderResponse

import app.ticketing2.BeamUserApi
import app.ticketing2.EducationRepository
import app.ticketing2.OfferApi
import app.ticketing2.OfferDetails


import com.google.firebase.analytics.FirebaseAnalytics

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.LocalDate

class TicketViewModel @Inject constructor(
    private val beamApi: OfferApi,
    private val beamUserApi: BeamUserApi,
    private val educationRepository: EducationRepository,
    private val analytics: Analytics,
    private val beamTicketing: TicketingCoordinator
) : ViewModel() {
    /**
     * Behavior relays replay their latest value to each new subscriber, so a screen that
     * subscribes late still sees the current tab, offer or ticket; the tab starts at Shop from the
     * init block.
     */
    private val selectedTab = BehaviorRelay.create<Tab>()
    private val offerSubject = BehaviorRelay.create<Resource<Offer>>()
    /**
     * Publish relays hold no value: a clicked ticket id reaches only observers subscribed at the
     * moment of the click.
     */
    private val activeTicketIdSubject = PublishRelay.create<Long>()
    private val historyTicketIdSubject = PublishRelay.create<Long>()
    private val ticketSubject = BehaviorRelay.create<Resource<Ticket>>()
    private val offerDetailsSubject = BehaviorRelay.create<Resource<OfferDetails>>()
    /**
     * Starts as an empty resource; enroll results and resetError are the only writers inside this
     * class.
     */
    private val errorSubject = BehaviorRelay.createDefault<Resource<Throwable>>(Resource.empty())
    private val orderIdSubject = BehaviorRelay.create<Resource<Long>>()
    private val checkoutIdSubject = BehaviorRelay.create<String>()
    private val tabEvents = PublishRelay.create<Tab>()
    /** Set by the preview on every purchase result: the ticket lists are to be loaded again. */
    var refreshTickets = false
    /**
     * Holds the enroll and buy subscriptions so onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()
    fun getTabEvents(): PublishRelay<Tab> {
        return tabEvents
    }
    fun getSelectedTab(): BehaviorRelay<Tab> {
        return selectedTab
    }
    fun getTicketSubject(): BehaviorRelay<Resource<Ticket>> {
        return ticketSubject
    }
    fun getOfferDetailsSubject(): BehaviorRelay<Resource<OfferDetails>> {
        return offerDetailsSubject
    }
    /**
     * Runs once per ViewModel instance, so a tab chosen later is not reset to Shop while the same
     * ViewModel lives.
     */
    init {
        selectedTab.accept(Tab.Shop)
        resetSubjects()
    }
    fun onRefreshToggled(isRefreshing: Boolean) {}
    // Without offers the selected time must lie within five minutes of the server time
    private fun isWithinOfferWindow(selectedDateTime: OffsetDateTime?, response: OfferResponse): Boolean {
        // A non-empty offer list passes at once; only an empty or missing list triggers the time
        // check.
        if (response.offers.isNullOrEmpty()) {
            // A missing server time falls back to 0, which centres the window on the epoch, so a
            // present-day selection fails.
            val serverTimeInMillis = response.serverTime?.time ?: 0L
            // Example: a server time of 12:00:00 gives a window from 11:55:00 to 12:05:00
            // inclusive, so a selection at 12:04 passes and one at 12:06 fails.
            val rangeInMillis = (serverTimeInMillis - 5 * 60 * 1000L)..(serverTimeInMillis + 5 * 60 * 1000L)
            val selectedInMillis = selectedDateTime?.toInstant()?.toEpochMilli()
            // A null selection fails as well.
            if (selectedInMillis == null || !rangeInMillis.contains(selectedInMillis)) {
                return false
            }
            Timber.e("No offers found for startDate: $selectedDateTime")
        }
        return true
    }
    fun loadOffer(
        date: OffsetDateTime,
        externalBookingReference: String?,
        startLocationId: Int?,
        endLocationId: Int?
    ): Single<OfferResponse> {
        // Needs a success resource holding an offer in offerSubject; after resetSubjects it holds
        // loading(null), so the call returns an IllegalArgumentException error without contacting
        // the server.
        return offerSubject.value?.value?.let { offer ->
            val request = OfferIdRequest(
                providerId = offer.providerId,
                externalBookingReference = externalBookingReference ?: offer.externalBookingReference,
                start = date,
                persons = 1,
                startLocationId = startLocationId,
                endLocationId = endLocationId
            )
            // The Single stays cold until the caller subscribes; the idling counter rises on
            // subscribe and falls in doFinally after success, error or disposal.
            beamApi.requestOfferById(request)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { onOfferRequestStarted() }
                .doFinally { onOfferRequestFinished() }
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    if (!offer.startLocationRequired && !offer.endLocationRequired) {
                        if (!isWithinOfferWindow(request.start, response)) {
                            // Throwing inside map turns the Single into an error whose message is
                            // time_error.
                            throw Throwable("time_error")
                        }
                    }
                    response
                }
        } ?: Single.error(java.lang.IllegalArgumentException("no offer present"))
    }
    fun onActiveTicketClicked(activeTicket: Ticket) {
        Timber.d("onActiveTicketClicked() called with: offer = [$activeTicket]")
        // A ticket without an id emits nothing here, but the analytics event below is still
        // logged.
        activeTicket.id?.let { activeTicketIdSubject.accept(it.toLong()) }
        Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, activeTicket.tenantReferenceId)
            putString(
                FirebaseAnalytics.Param.ITEM_NAME, activeTicket.title?.truncate()
            )
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "active_tickets")
        }.let {
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, it)
        }
    }
    fun onOfferClicked(offer: Offer?) {
        Timber.d("onOfferClicked() called with: offer = [${offer?.offerId}]")
        // This is the only place in the class that stores a chosen offer for loadOffer to read.
        offerSubject.accept(Resource.success(offer))
    }
    fun onHistoryTicketClicked(historyTicket: Ticket) {
        Timber.d("onHistoryTicketClicked() called with: offer = [$historyTicket]")
        historyTicket.id?.let { historyTicketIdSubject.accept(it.toLong()) }
        Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, historyTicket.tenantReferenceId)
            putString(
                FirebaseAnalytics.Param.ITEM_NAME, historyTicket.title?.truncate()
            )
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "history_tickets")
        }.let {
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, it)
        }
    }
    /**
     * These getters hand out the relays themselves, so callers can both observe them and emit on
     * them.
     */
    fun getActiveTicketId() = activeTicketIdSubject
    fun getHistoryTicketId(): PublishRelay<Long> = historyTicketIdSubject
    fun getOfferSubject(): BehaviorRelay<Resource<Offer>> = offerSubject
    fun getEducationalInstitutions(): BehaviorSubject<Resource<EducationalInstitutionResponse>> {
        // Hands out the repository's subject directly; this class never writes to it.
        return educationRepository.institutions
    }
    fun getErrorSubject(): BehaviorRelay<Resource<Throwable>> {
        return errorSubject
    }
    /**
     * Puts errorSubject back to empty, the same state it starts in.
     */
    fun resetError() {
        errorSubject.accept(Resource.empty())
    }
    /**
     * Seeds every relay so new subscribers get a loading or empty state at once instead of waiting
     * for a first value. The preview calls it when a purchase ends or is cancelled.
     */
    fun resetSubjects() {
        checkoutIdSubject.accept("")
        offerDetailsSubject.accept(Resource.loading(null))
        orderIdSubject.accept(Resource.loading(null))
        offerSubject.accept(Resource.loading(null))
        ticketSubject.accept(Resource.empty())
    }
    enum class Tab {
        Shop,
        Active,
        History
    }
    fun selectTab(tab: Tab) {
        selectedTab.accept(tab)
    }
    fun enroll(
        mDateOfBirth: LocalDate,
        matriculationNumber: String?,
        institute: String?,
        validFrom: LocalDate
    ) {
        // When the customer is null, the first and last names go out as null; the postcode comes
        // from the first stored address, if there is one.
        val customer = beamTicketing.customer()
        val enrollmentRequest = EnrollmentRequest(
            customer?.firstname,
            customer?.lastname,
            mDateOfBirth,
            customer?.customerAddresses?.firstOrNull()?.zip,
            matriculationNumber,
            institute,
            validFrom
        )
        // Started with onEnrollRequestStarted and ended with onOfferRequestFinished; both change
        // the same idling counter, so the pair stays balanced.
        educationRepository.validateEnrollment(enrollmentRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onEnrollRequestStarted() }
            .doFinally { onOfferRequestFinished() }
            .subscribe({ onEnrollComplete() }) {
                onEnrollError(it)
            }
            .let(disposables::plusAssign)
    }
    fun logOfferView(screenName: String?, offer: Offer?) {
        Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, offer?.externalBookingReference)
            putString(FirebaseAnalytics.Param.ITEM_NAME, offer?.title?.truncate())
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, screenName?.truncate())
            // With no offer or no currency, the event carries euro and a price of 0.0.
            putString(FirebaseAnalytics.Param.CURRENCY, offer?.currency ?: "euro")
            putDouble(FirebaseAnalytics.Param.PRICE, offer?.price ?: 0.0)
        }.let {
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, it)
        }
    }
    fun buy(checkoutId: String) {
        // Without offer details there is nothing to order, so an error goes to ticketSubject and
        // no request is sent.
        val offerDetails = offerDetailsSubject.value?.value ?: run {
            Timber.e("onBuyClick: offer null")
            ticketSubject.accept(Resource.error(java.lang.IllegalStateException("No offer")))
            return
        }
        val request = OrderRequest(
            offerDetails.offer.providerId,
            offerDetails.offer.productReference,
            offerDetails.offer.externalBookingReference,
            offerDetails.startTime,
            offerDetails.offer.offerId,
            null,
            offerDetails.startLocation?.id?.toLong()?.let { Properties(it) }?.let {
                Feature(
                    properties = it
                )
            },
            offerDetails.endLocation?.id?.toLong()?.let { Properties(it) }?.let {
                Feature(properties = it)
            },
            null,
            OrderFields(
                firstname = offerDetails.firstName,
                lastname = offerDetails.lastName,
                birthdate = offerDetails.birthdate,
                identityCardNumber = offerDetails.identityCardNumber,
                institutionId = offerDetails.institution?.id
            ),
            checkoutId
        )
        // With no observeOn, onBuySuccess and onBuyError run on an io thread, so ticketSubject
        // emits there.
        beamUserApi.createOrder(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { onBuyRequestStarted() }
            .doFinally { onBuyRequestFinished() }
            .subscribe(
                {
                    onBuySuccess(it)
                },
                {
                    onBuyError(it)
                }
            )
            .let(disposables::plusAssign)
    }
    private fun onBuySuccess(it: OrderResponse) {
        // Only the first ticket of the order is published; an order with no tickets is logged and
        // still published as a success.
        val ticket = it.order?.tickets?.firstOrNull()
        if (ticket == null) {
            Timber.e("onBuySuccess: ${it.order?.tickets}")
        }
        ticketSubject.accept(Resource.success(ticket))
    }
    private fun onBuyError(throwable: Throwable) {
        Timber.e("onBuyError: $throwable")
        ticketSubject.accept(Resource.error(throwable))
    }
    private fun onBuyRequestStarted() {
        EspressoIdlingResource.increment()
    }
    private fun onEnrollRequestStarted() {
        EspressoIdlingResource.increment()
    }
    private fun onBuyRequestFinished() {
        EspressoIdlingResource.decrement()
    }
    private fun onEnrollComplete() {
        errorSubject.accept(Resource.success(Throwable()))
    }
    private fun onEnrollError(throwable: Throwable) {
        errorSubject.accept(Resource.error(throwable))
    }
    private fun onOfferRequestStarted() {
        EspressoIdlingResource.increment()
    }
    private fun onOfferRequestFinished() {
        EspressoIdlingResource.decrement()
    }
    override fun onCleared() {
        // Disposing stops pending enroll and buy calls, so their callbacks no longer write to the
        // relays.
        disposables.dispose()
        super.onCleared()
    }

    companion object
}
