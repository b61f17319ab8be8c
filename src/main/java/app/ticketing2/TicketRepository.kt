/*
 * Holds ticket and offer state in Rx subjects that screens observe. Load methods run requests to
 * the backend APIs or the local TicketingDatabase on the io scheduler and push Resource success or
 * error values into those subjects. tenantUserId must be set before loadTicketDetails,
 * loadTicketHistory and openRenderedTicket can call the backend; without it they log and emit or
 * fall back. Payment-pending tickets from loadActiveTickets are written to the database, which
 * loadPaymentPendingTickets and loadTicketFromDb read back. A logout seen in init clears ticket
 * state and the database.
 */
package app.ticketing2

import android.app.Activity
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.request.TicketRequest
import at.upstream.citymobil.api.model.tickets.response.RenderedTicketResponse
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.common.ui.WebViewActivity
import at.upstream.ticketing.db.TicketDb
import at.upstream.ticketing.db.TicketingDatabase
import at.upstream.ticketing.model.offer.OfferLocation
import at.upstream.ticketing.model.offer.OfferRequest
import at.upstream.ticketing.model.offer.OfferResponse
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import app.auth.AuthSession
import app.ticketing.TicketingConfig
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import timber.log.Timber

class TicketRepository constructor(
    private val beamApi: OfferApi,
    private val offerLocationApi: OfferLocationApi,
    private val beamUserApi: BeamUserApi,
    private val db: TicketingDatabase,
    private val authManager: AuthSession,
    private val ticketingConfig: TicketingConfig,
) {
    /**
     * BehaviorSubjects replay their latest Resource, so a screen that subscribes after a load
     * still gets the result.
     */
    private val offerResponseSubject = BehaviorSubject.create<Resource<OfferResponse>>()
    private val activeTicketsSubject = BehaviorSubject.create<Resource<List<Ticket>>>()
    private val pendingTicketsSubject = BehaviorSubject.create<Resource<List<Ticket>>>()
    private val ticketDetailsSubject = BehaviorSubject.create<Resource<Ticket>>()
    private val ticketByIdSubject = BehaviorSubject.create<Resource<Ticket>>()
    private val ticketHistorySubject = BehaviorSubject.create<Resource<List<Ticket>>>()
    /**
     * ticketUpdatesSubject is the only PublishSubject. It and ticketByIdSubject get no seed
     * value in init.
     */
    private val ticketUpdatesSubject = PublishSubject.create<Resource<Ticket>>()

    /**
     * These getters return the subjects themselves, so outside code can also push values into
     * them.
     */
    val offerResponse: BehaviorSubject<Resource<OfferResponse>>
        get() = offerResponseSubject
    val activeTickets: BehaviorSubject<Resource<List<Ticket>>>
        get() = activeTicketsSubject
    val pendingTickets: BehaviorSubject<Resource<List<Ticket>>>
        get() = pendingTicketsSubject
    val ticketById: BehaviorSubject<Resource<Ticket>>
        get() = ticketByIdSubject
    val ticketDetails: BehaviorSubject<Resource<Ticket>>
        get() = ticketDetailsSubject
    val ticketHistory: BehaviorSubject<Resource<List<Ticket>>>
        get() = ticketHistorySubject
    val ticketUpdates: PublishSubject<Resource<Ticket>>
        get() = ticketUpdatesSubject


    /**
     * Set from outside the class; while it is null, the tenant-scoped requests are skipped.
     */
    var tenantUserId: Long? = null

    /**
     * The error branches in fetchOffer and loadActiveTickets only emit when value?.value is
     * non-null, so these seeds decide whether an early failure is reported at all.
     */
    init {
        // Seeding matters for errors. The offer seed holds null, so a fetchOffer failure before
        // any success emits nothing. The active tickets seed holds an empty list, which is
        // non-null, so an early failure emits an error carrying that empty list.
        offerResponseSubject.onNext(Resource.Companion.success<OfferResponse>(null))
        activeTicketsSubject.onNext(Resource.Companion.success<List<Ticket>>(emptyList()))
        pendingTicketsSubject.onNext(Resource.Companion.success<List<Ticket>>(emptyList()))
        ticketDetailsSubject.onNext(Resource.Companion.success<Ticket>(null))
        ticketHistorySubject.onNext(Resource.Companion.success<List<Ticket>>(emptyList()))

        /* reset the ticket state once the user is no longer logged in */
        authManager.observeLoggedIn()
            .filter { !it }
            .subscribe { resetTicketState() }
    }

    /**
     * Reads the payment-pending tickets that persistTickets stored and publishes them as a
     * success. Read errors are only logged, and pendingTickets keeps its old value.
     */
    fun loadPaymentPendingTickets() {
        Single.create<List<Ticket>> { single ->
            val tickets = db.ticketDao().findByStatus("payment_pending")
            single.onSuccess(tickets)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { tickets ->
                    pendingTickets.onNext(Resource.Companion.success(tickets))
                },
                { error -> Timber.e(error) }
            )
    }

    /**
     * Returns the Single untouched, with no schedulers, so openRenderedTicket or another caller
     * chooses the threads.
     */
    fun renderTicket(tenantUserId: Long, ticketId: String): Single<RenderedTicketResponse> {
        return beamUserApi.fetchRenderedTicket(tenantUserId, ticketId)
    }

    /**
     * get ticket by id from local db
     * emits ticketById
     */
    fun loadTicketFromDb(ticketId: Int) {
        // The query runs on the io thread. A failure is only logged, so ticketById keeps whatever
        // it held before.
        Single.create<Ticket> { single ->
            val ticket = db.ticketDao().findById(ticketId)
            single.onSuccess(ticket)
        }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { ticket ->
                    ticketById.onNext(Resource.Companion.success(ticket))
                },
                { error -> Timber.e(error) }
            )
    }

    fun fetchOffer() {
        // Requests the offer for the configured main offer provider. A success replaces the offer
        // state. The error branch depends on the seed described in init.
        beamApi.requestOffer(OfferRequest(ticketingConfig.mainOfferProvider))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doFinally { EspressoIdlingResource.decrement() }
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .subscribe(
                { offer ->
                    offerResponseSubject.onNext(Resource.Companion.success(offer))
                },
                { error ->
                    // keep the success state but also report an error
                    offerResponseSubject.value?.value?.also { prevValue ->
                        offerResponseSubject.onNext(
                            Resource.Companion.error(error, prevValue)
                        )
                    }
                }
            )
    }

    /**
     * Errors are only logged, so ticketDetails keeps its previous value and no error state reaches
     * observers.
     */
    fun loadTicketDetails(ticketId: Long) {

        if (tenantUserId != null) {
            // After emitting the server ticket, the stored copy is loaded as well. The ticket's
            // Long id is narrowed with toInt to match the Int id of loadTicketFromDb.
            beamUserApi.fetchTicketDetails(tenantUserId = tenantUserId!!, ticketId =  ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally { EspressoIdlingResource.decrement() }
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .subscribe(
                    { response ->
                        ticketDetails.onNext(Resource.Companion.success(response.ticket))

                        // load the stored ticket from the local db
                        response.ticket?.id?.toInt()
                            ?.let { loadTicketFromDb(ticketId = it) }
                    },
                    { error ->
                        Timber.w("error loading TicketDetails " + error)
                    }
                )
        } else {
            Timber.i("ticketDetails - No tenantUserId")
        }
    }

    fun loadTicketHistory() {

        if (tenantUserId != null) {

            // The empty TicketRequest() sends no filter fields beyond the model's defaults.
            val allTickets = beamUserApi.fetchAllTickets(
                tenantUserId = tenantUserId!!, request = TicketRequest()
            )

            val activeFutureTickets = beamUserApi.fetchActiveFutureTickets()

            // zip waits for both requests and fails if either fails. The two lists are joined as
            // they are, with no de-duplication, so a ticket returned by both calls appears twice.
            // All tickets come first, followed by the active future tickets.
            Singles.zip(allTickets, activeFutureTickets)
                .map { pair -> pair.first.tickets + pair.second.tickets }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doFinally { EspressoIdlingResource.decrement() }
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .subscribe(
                    {
                        ticketHistory.onNext(Resource.Companion.success(it))
                    },
                    {
                        // On failure the error carries the last history list, which starts as the
                        // empty seed, so observers keep showing the old list.
                        ticketHistory.onNext(
                            Resource.Companion.error(
                                it,
                                this.ticketHistory.value?.value
                            )
                        )
                    }
                )
        } else {
            Timber.i("getTicketHistory - No tenantUserId")
            // Without a tenantUserId the history becomes an empty success rather than an error.
            ticketHistory.onNext(Resource.Companion.success(emptyList()))
        }
    }

    /**
     * load active Tickets from Backend
     * --> persists payment pending tickets to local db
     * - error:
     *      keeps the previous tickets and reports the error
     */
    fun loadActiveTickets() {
        // Gated on the login state instead of tenantUserId, because the active tickets endpoint
        // takes no user id.
        if (authManager.isLoggedIn()) {
            beamUserApi.fetchActiveFutureTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally { EspressoIdlingResource.decrement() }
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .subscribe(
                    {
                        // The list is emitted first and then read back from the subject, so the
                        // persisted list is the same one observers just received.
                        activeTickets.onNext(Resource.Companion.success(it.tickets))
                        //persist tickets
                        val tickets = activeTickets.value?.value
                        persistTickets(tickets)
                    },
                    {
                        Timber.w("error loading activeTickets " + it)

                        // handle error, keep the previous tickets if there are any
                        activeTickets.value?.value?.also { prevValue ->
                            activeTickets.onNext(
                                Resource.Companion.error(
                                    it,
                                    prevValue
                                )
                            )
                        }
                    }
                )
        } else
            activeTickets.onNext(Resource.Companion.success(emptyList()))
    }

    /**
     * Stores only tickets whose status name is "payment_pending", the same string
     * loadPaymentPendingTickets queries. A null list does nothing. The map result is ignored and
     * serves only to insert each matching ticket.
     */
    fun persistTickets(tickets: List<Ticket>?) {
        if (tickets != null) {
            Completable.fromCallable {
                tickets.filter { it -> it.ticketStatus.name == "payment_pending" }
                    .map { db.ticketDao().insert(TicketDb(it)) }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe()
        }
    }

    fun deleteAllTicketsAsync() {
        // Runs the delete on the io thread and logs once it completes.
        Completable.fromCallable { db.ticketDao().deleteAll() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { Timber.i("All tickets form DB deleted") }
    }

    fun deleteTicketAsync(ticketId: Long) {
        // The Long id is narrowed with toInt to match the Int parameter of deleteById.
        Completable.fromCallable { db.ticketDao().deleteById(ticketId.toInt()) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { Timber.i("Ticket " + ticketId + " deleted from DB") }

    }

    /**
     * Opens the rendered ticket HTML in a WebViewActivity with JavaScript enabled.
     */
    fun openTicketWebView(activity: Activity, ticketResponse: RenderedTicketResponse) {
        activity.startActivity(
            WebViewActivity.Companion.createHtmlIntent(
                context = activity,
                htmlText = ticketResponse.ticket.data,
                enableJavaScript = true
            )
        )

    }

    /**
     * Falls back to the active tickets screen both when tenantUserId is null and when rendering
     * fails, so the user always lands on some ticket view.
     */
    fun openRenderedTicket(activity: Activity, ticketId: String) {
        // open rendered ticket by fetching renderedticketResponse
        if (tenantUserId != null) {

            renderTicket(tenantUserId = tenantUserId!!, ticketId = ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { response -> openTicketWebView(activity, response) },
                    { error ->
                        Timber.w("ticket could not be rendered " + ticketId + ": " + error)
                        openTicketsScreen(activity)
                    }
                )


        } else {
            // fallback to the tickets screen
            openTicketsScreen(activity)
        }
    }

    /**
     * Opens TicketsActivity on the Active tab, passed as the tab enum's name.
     */
    fun openTicketsScreen(activity: Activity) {
        activity.startActivity(
            TicketsActivity.Companion.createTabIntent(
                activity,
                TicketViewModel.Tab.Active.name
            )
        )
    }

    /**
     * Clears only the active tickets and the history. Pending tickets, the offer, ticket details
     * and ticketById keep their values, and the stored tickets are deleted from the database
     * afterwards.
     */
    fun resetTicketState() {
        activeTicketsSubject.onNext(Resource.Companion.success(emptyList<Ticket>()))
        ticketHistorySubject.onNext(Resource.Companion.success(emptyList<Ticket>()))

        deleteAllTicketsAsync()
    }

    fun clearTicketUpdates() {
        // A PublishSubject does not replay, so this loading state reaches only current
        // subscribers; later subscribers do not receive it.
        ticketUpdatesSubject.onNext(Resource.Companion.loading(null))
    }

    /**
     * A response whose locations is null maps to an empty list.
     */
    fun searchOfferLocations(query: String): Maybe<List<SearchItemModel>> {
        // load search offer locations
        return offerLocationApi.getOfferLocations(query)
            .filter { response -> response != null }
            .map { response ->
                response.locations?.map { location -> location.toSearchItem() }.orEmpty()
            }
    }

    /**
     * Member extension, so it can only be used inside TicketRepository. A null name becomes an
     * empty string so the search item always has a name.
     */
    fun OfferLocation.toSearchItem() = SearchItemModel(
        id = this.id,
        name = this.name ?: "",
        source = SearchResultType.OFFER_LOCATION,
    )
}
