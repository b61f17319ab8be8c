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
import q9.b_2
import q9.j_2
import q9.v
import timber.log.Timber

/**
 * The private subjects and the public properties are the same objects, so emitting through either
 * name (e.g. pendingTickets.b) reaches the same subscribers.
 */
class TicketRepository constructor(
    private val beamApi: OfferApi,
    private val offerLocationApi: OfferLocationApi,
    private val beamUserApi: BeamUserApi,
    private val db: TicketingDatabase,
    private val authManager: AuthSession,
    private val ticketingConfig: TicketingConfig,
) {
    private val offerResponseSubject = ja.a_2.U0<Resource<OfferResponse>>()
    private val activeTicketsSubject = ja.a_2.U0<Resource<List<Ticket>>>()
    private val pendingTicketsSubject = ja.a_2.U0<Resource<List<Ticket>>>()
    private val ticketDetailsSubject = ja.a_2.U0<Resource<Ticket>>()
    private val ticketByIdSubject = ja.a_2.U0<Resource<Ticket>>()
    private val ticketHistorySubject = ja.a_2.U0<Resource<List<Ticket>>>()
    /**
     * ticketUpdatesSubject is the only one built from ja.b_2. It and ticketByIdSubject get no seed
     * value in init.
     */
    private val ticketUpdatesSubject = ja.b_2.U0<Resource<Ticket>>()

    val offerResponse: ja.a_2<Resource<OfferResponse>>
        get() = offerResponseSubject
    val activeTickets: ja.a_2<Resource<List<Ticket>>>
        get() = activeTicketsSubject
    val pendingTickets: ja.a_2<Resource<List<Ticket>>>
        get() = pendingTicketsSubject
    val ticketById: ja.a_2<Resource<Ticket>>
        get() = ticketByIdSubject
    val ticketDetails: ja.a_2<Resource<Ticket>>
        get() = ticketDetailsSubject
    val ticketHistory: ja.a_2<Resource<List<Ticket>>>
        get() = ticketHistorySubject
    val ticketUpdates: ja.b_2<Resource<Ticket>>
        get() = ticketUpdatesSubject


    /**
     * While null, loadTicketDetails and openRenderedTicket skip the request and loadTicketHistory
     * emits an empty list, so it must be set before those calls.
     */
    var tenantUserId: Long? = null

    /**
     * The error branches in fetchOffer and loadActiveTickets only emit when W0()?.value is
     * non-null, so these seeds decide whether an early failure is reported at all.
     */
    init {
        offerResponseSubject.b(Resource.Companion.success<OfferResponse>(null))
        activeTicketsSubject.b(Resource.Companion.success<List<Ticket>>(emptyList()))
        pendingTicketsSubject.b(Resource.Companion.success<List<Ticket>>(emptyList()))
        ticketDetailsSubject.b(Resource.Companion.success<Ticket>(null))
        ticketHistorySubject.b(Resource.Companion.success<List<Ticket>>(emptyList()))

        /* reset the ticket state once the user is no longer logged in */
        authManager.observeLoggedIn()
            .H { !it }
            .u0 { resetTicketState() }
    }

    /**
     * The "payment_pending" literal must match the filter in persistTickets, or persisted tickets
     * are never read back. Failures are only logged, so pendingTickets keeps its last state.
     */
    fun loadPaymentPendingTickets() {
        v.e<List<Ticket>> { single ->
            val tickets = db.getTicketDao().getTicketsByStatus("payment_pending")
            single.onSuccess(tickets)
        }
            .C(Schedulers.b())
            .t(Schedulers.b())
            .A(
                { tickets ->
                    pendingTickets.b(Resource.Companion.success(tickets))
                },
                { error -> Timber.c(error) }
            )
    }

    fun renderTicket(tenantUserId: Long, ticketId: String): v<RenderedTicketResponse> {
        return beamUserApi.fetchRenderedTicket(tenantUserId, ticketId)
    }

    /**
     * get ticket by id from local db
     * emits ticketById
     */
    fun loadTicketFromDb(ticketId: Int) {
        // Errors are only logged; ticketById keeps its previous value.
        v.e<Ticket> { single ->
            val ticket = db.getTicketDao().getTicket(ticketId)
            single.onSuccess(ticket)
        }
            .C(Schedulers.b())
            .A(
                { ticket ->
                    ticketById.b(Resource.Companion.success(ticket))
                },
                { error -> Timber.c(error) }
            )
    }

    fun fetchOffer() {
        beamApi.requestOffer(OfferRequest(ticketingConfig.getMainOfferProvider()))
            .t(Schedulers.b())
            .C(Schedulers.b())
            .i { EspressoIdlingResource.decrement() }
            .f { EspressoIdlingResource.increment() }
            .A(
                { offer ->
                    offerResponseSubject.b(Resource.Companion.success(offer))
                },
                { error ->
                    // keep the success state but also report an error
                    offerResponseSubject.W0()?.value?.also { prevValue ->
                        offerResponseSubject.b(
                            Resource.Companion.error(error, prevValue)
                        )
                    }
                }
            )
    }

    fun loadTicketDetails(ticketId: Long) {

        // tenantUserId is a mutable property, so Kotlin cannot smart-cast it after the null check;
        // hence the !! below.
        if (tenantUserId != null) {
            beamUserApi.fetchTicketDetails(tenantUserId = tenantUserId!!, ticketId =  ticketId)
                .C(Schedulers.b())
                .t(Schedulers.b())
                .i { EspressoIdlingResource.decrement() }
                .f { EspressoIdlingResource.increment() }
                .A(
                    { response ->
                        ticketDetails.b(Resource.Companion.success(response.ticket))

                        // load the stored ticket from the local db
                        response.ticket?.id?.toInt()
                            ?.let { loadTicketFromDb(ticketId = it) }
                    },
                    { error ->
                        Timber.b("error loading TicketDetails " + error)
                    }
                )
        } else {
            Timber.h("ticketDetails - No tenantUserId")
        }
    }

    fun loadTicketHistory() {

        if (tenantUserId != null) {

            val allTickets = beamUserApi.fetchAllTickets(
                tenantUserId = tenantUserId!!, request = TicketRequest()
            )

            val activeFutureTickets = beamUserApi.fetchActiveFutureTickets()

            // The result is all tickets followed by active future tickets with no de-duplication.
            // A ticket returned by both calls appears twice, e.g. 3 + 2 tickets with one shared
            // give a list of 5. If either call fails, the error branch runs.
            Singles.zip(allTickets, activeFutureTickets)
                .r { pair -> pair.first.tickets + pair.second.tickets }
                .t(Schedulers.b())
                .C(Schedulers.b())
                .i { EspressoIdlingResource.decrement() }
                .f { EspressoIdlingResource.increment() }
                .A(
                    {
                        ticketHistory.b(Resource.Companion.success(it))
                    },
                    {
                        // Unlike fetchOffer, this emits the error even when there is no previous
                        // list (prev value may be null).
                        ticketHistory.b(
                            Resource.Companion.error(
                                it,
                                this.ticketHistory.W0()?.value
                            )
                        )
                    }
                )
        } else {
            Timber.h("getTicketHistory - No tenantUserId")
            ticketHistory.b(Resource.Companion.success(emptyList()))
        }
    }

    /**
     * load active Tickets from Backend
     * --> persists payment pending tickets to local db
     * - error:
     *      keeps the previous tickets and reports the error
     */
    fun loadActiveTickets() {
        // When logged out, no request is made and an empty success is emitted.
        if (authManager.isLoggedIn()) {
            beamUserApi.fetchActiveFutureTickets()
                .C(Schedulers.b())
                .t(Schedulers.b())
                .i { EspressoIdlingResource.decrement() }
                .f { EspressoIdlingResource.increment() }
                .A(
                    {
                        // Persisting runs only on success, using the list read back from
                        // activeTickets after this emission.
                        activeTickets.b(Resource.Companion.success(it.tickets))
                        //persist tickets
                        val tickets = activeTickets.W0()?.value
                        persistTickets(tickets)
                    },
                    {
                        Timber.b("error loading activeTickets " + it)

                        // handle error, keep the previous tickets if there are any
                        activeTickets.W0()?.value?.also { prevValue ->
                            activeTickets.b(
                                Resource.Companion.error(
                                    it,
                                    prevValue
                                )
                            )
                        }
                    }
                )
        } else
            activeTickets.b(Resource.Companion.success(emptyList()))
    }

    /**
     * A null list is ignored. Only tickets whose status name equals "payment_pending" are written;
     * all others are skipped.
     */
    fun persistTickets(tickets: List<Ticket>?) {
        if (tickets != null) {
            b_2.j {
                tickets.filter { it -> it.ticketStatus.name == "payment_pending" }
                    .map { db.getTicketDao().insert(TicketDb(it)) }
            }
                .q(Schedulers.b())
                .k(Schedulers.b())
                .m()
        }
    }

    fun deleteAllTicketsAsync() {
        b_2.j { db.getTicketDao().deleteAll() }
            .q(Schedulers.b())
            .k(Schedulers.b())
            .n { Timber.h("All tickets form DB deleted") }
    }

    fun deleteTicketAsync(ticketId: Long) {
        // The Long id is narrowed with toInt() for the DAO, so ids above Int.MAX_VALUE wrap.
        b_2.j { db.getTicketDao().delete(ticketId.toInt()) }
            .q(Schedulers.b())
            .k(Schedulers.b())
            .n { Timber.h("Ticket " + ticketId + " deleted from DB") }

    }

    /**
     * The HTML shown is ticketResponse.ticket.data, and isTicket = true is always passed for it.
     */
    fun openTicketWebView(activity: Activity, ticketResponse: RenderedTicketResponse) {
        activity.startActivity(
            WebViewActivity.Companion.createHtmlIntent(
                activity = activity,
                html = ticketResponse.ticket.data,
                isTicket = true
            )
        )

    }

    /**
     * Both a render failure and a missing tenantUserId fall back to the tickets screen instead of
     * failing silently.
     */
    fun openRenderedTicket(activity: Activity, ticketId: String) {
        // open rendered ticket by fetching renderedticketResponse
        if (tenantUserId != null) {

            renderTicket(tenantUserId = tenantUserId!!, ticketId = ticketId)
                .C(Schedulers.b())
                .t(Schedulers.b())
                .A(
                    { response -> openTicketWebView(activity, response) },
                    { error ->
                        Timber.b("ticket could not be rendered " + ticketId + ": " + error)
                        openTicketsScreen(activity)
                    }
                )


        } else {
            // fallback to the tickets screen
            openTicketsScreen(activity)
        }
    }

    /**
     * Always opens the Active tab, whatever ticket was requested.
     */
    fun openTicketsScreen(activity: Activity) {
        activity.startActivity(
            TicketsActivity.Companion.createIntent(
                activity,
                TicketViewModel.Tab.Active.name
            )
        )
    }

    /**
     * Only active tickets, history and the local DB are reset. Offer, pending tickets, details,
     * ticketById and updates keep their values.
     */
    fun resetTicketState() {
        activeTicketsSubject.b(Resource.Companion.success(emptyList<Ticket>()))
        ticketHistorySubject.b(Resource.Companion.success(emptyList<Ticket>()))

        deleteAllTicketsAsync()
    }

    /**
     * Clearing sets a loading state with no data, not an empty success.
     */
    fun clearTicketUpdates() {
        ticketUpdatesSubject.b(Resource.Companion.loading(null))
    }

    /**
     * A response whose locations is null maps to null rather than an empty list.
     */
    fun searchOfferLocations(query: String): j_2<List<SearchItemModel>> {
        // load search offer locations
        return offerLocationApi.getOfferLocations(query)
            .m { response -> response != null }
            .m { response ->
                response.locations?.map { location -> location.toSearchItem() }
            }
    }

    /**
     * A null locationName becomes "", so every search item has a non-null name.
     */
    fun OfferLocation.toSearchItem() = SearchItemModel(
        locationId = this.locationId,
        name = this.locationName ?: "",
        type = SearchResultType.OFFER_LOCATION,
    )
}
