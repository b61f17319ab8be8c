/*
 * Keeps one shared, replayed stream of a campaign's offers, reloaded on demand and patched with
 * single offers that have changed. Each reload() push restarts loadOffers through switchMap, which
 * joins the API response with a running id-keyed map of offers sent to publishOffer. Offers in
 * that map replace same-id entries in every group. fetchCode loads one offer's code and, on
 * success, publishes the returned offer, so the shared list shows it too. Both streams fold each
 * new Resource onto the previous one with withPreviousData.
 */
package app.campaigns.di

import app.contact.presenter.ApiService
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.campaign.OffersResponse
import at.upstream.common.Resource
import at.upstream.common.mapToResource
import at.upstream.common.singleToResource
import at.upstream.common.withPreviousData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class CampaignOffersRepository(
    private val api: ApiService,
    private val campaignId: String
) {
    /**
     * PublishSubject keeps no value, so reload() calls made while nothing is subscribed are lost;
     * startWithItem below makes sure there is always an initial load.
     */
    private val reloadSubject: Subject<Unit> = PublishSubject.create()
    private val offerSubject = PublishSubject.create<Offer>()

    private val offersObservable: Observable<Resource<OffersResponse>>

    init {
        // switchMap drops an in-flight request when reload() fires; replay(1).autoConnect() starts
        // the chain on the first subscriber, stays connected and hands the latest Resource to
        // later subscribers.
        offersObservable = reloadSubject.startWithItem(Unit)
            .switchMap { loadOffers() }
            .scan { previous, current -> combine(previous, current) }
            .replay(1)
            .autoConnect()
    }

    val offers: Observable<Resource<OffersResponse>>
        get() = offersObservable

    private fun emptyOffersMap(): Map<String, Offer> {
        return emptyMap()
    }

    private fun mergeOffer(map: Map<String, Offer>, offer: Offer): Map<String, Offer> {
        // Adding the pair returns a new map in which a later offer with the same id replaces the
        // earlier one.
        return map + (offer.id to offer)
    }

    private fun applyOffers(response: OffersResponse, map: Map<String, Offer>): OffersResponse {
        // Offers with no entry in the map are kept as the API returned them.
        return response.copy(
            groupedOffers = response.groupedOffers.map { group ->
                group.copy(offers = group.offers.map { map[it.id] ?: it })
            }
        )
    }

    private fun combine(
        previous: Resource<OffersResponse>,
        current: Resource<OffersResponse>
    ): Resource<OffersResponse> {
        return withPreviousData(previous, current)
    }

    /**
     * scanWith emits the empty map first, so combineLatest can emit as soon as the API answers;
     * each reload starts a new scan, so offers published before it are no longer applied.
     */
    private fun loadOffers() = Observable.combineLatest(
        api.offers(campaignId).toObservable(),
        offerSubject.scanWith({ emptyOffersMap() }) { map, offer -> mergeOffer(map, offer) },
        BiFunction(::applyOffers)
    )
        .mapToResource()

    private fun combineResources(
        previous: Resource<Offer>,
        current: Resource<Offer>
    ): Resource<Offer> {
        return withPreviousData(previous, current)
    }

    private fun onFetchedResource(resource: Resource<Offer>) {
        // Loading and error resources are ignored; a Success is assumed to carry a non-null value.
        when (resource) {
            is Resource.Success -> publishOffer(resource.value!!)
            else -> Unit
        }
    }

    fun fetchCode(offer: Offer): Observable<Resource<Offer>> {
        // Emits loading carrying the offer, then the API result, merged by scan; subscribeWith
        // subscribes at once, so the request starts here and the BehaviorSubject replays the
        // latest resource to later subscribers.
        return api.fetchCodeByOfferId(campaignId, offer.id).singleToResource()
            .startWithItem(Resource.loading(offer))
            .scan { previous, current -> combineResources(previous, current) }
            .doOnNext { onFetchedResource(it) }
            .subscribeWith(BehaviorSubject.create<Resource<Offer>>())
    }

    fun reload() {
        reloadSubject.onNext(Unit)
    }

    fun publishOffer(offer: Offer) {
        offerSubject.onNext(offer)
    }
}
