/*
 * Loads campaigns and the user's registrations from the API as cached reactive streams, and builds
 * per-campaign lookups and a pending count from them. Each stream fetches once at start and
 * fetches again whenever its reload subject emits. Every new Resource is folded into the previous
 * one with withPreviousData, and the latest value is replayed to late subscribers. Login changes,
 * observed from the constructor, push reloads into both subjects, and registrations are fetched
 * only while logged in. Subscribing to or unsubscribing from a campaign goes straight to the API
 * and does not trigger a reload here.
 */
package at.upstream.citymobil.repository

import app.contact.presenter.ApiService
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.CampaignsResponse
import at.upstream.citymobil.api.model.campaign.DataField
import at.upstream.citymobil.api.model.campaign.FormData
import at.upstream.citymobil.api.model.campaign.Registration
import at.upstream.citymobil.api.model.campaign.RegistrationsResponse
import at.upstream.citymobil.api.model.campaign.SubscriptionResponse
import at.upstream.citymobil.feature.campaigns.CampaignStorage
import at.upstream.common.Resource
import at.upstream.common.singleToResource
import at.upstream.common.withPreviousData
import at.upstream.common.test.EspressoIdlingResource
import app.auth.AuthSession
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class CampaignRepository(
    private val campaignsApi: ApiService,
    private val campaignStorage: CampaignStorage,
    private val authManager: AuthSession
) {
    /**
     * Emissions made before campaigns has any subscriber are dropped, because autoConnect only
     * subscribes to this subject on first use; the startWithItem fetch covers that case.
     */
    private val reloadCampaignsSubject: Subject<Unit> = PublishSubject.create()
    /**
     * true means fetch from the API; false means emit an empty Resource without a network call.
     */
    private val reloadRegistrationsSubject: Subject<Boolean> = PublishSubject.create()

    /**
     * switchMap disposes an in-flight request when a new reload arrives, so only the latest fetch
     * reaches scan; replay(1) with autoConnect shares one upstream among all subscribers.
     */
    val campaigns: Observable<Resource<List<Campaign>>> = reloadCampaignsSubject
        .startWithItem(Unit)
        .subscribeOn(Schedulers.io())
        .switchMap { fetchCampaigns() }
        .scan(::mergeCampaignResources)
        .replay(1)
        .autoConnect()

    val registrations: Observable<Resource<List<Registration>>> = reloadRegistrationsSubject
        .startWithItem(true)
        .subscribeOn(Schedulers.io())
        .switchMap { fetchRegistrations(it) }
        .scan(::mergeRegistrationResources)
        .replay(1)
        .autoConnect()

    // Number of known campaign ids (from campaigns and registrations) not yet registered in the storage
    val pendingCount: Observable<Int> = Observables
        .combineLatest(
            campaigns.filter(::isCampaignsLoaded).switchMap(::campaignsOrEmpty),
            registrations.filter(::isRegistrationsLoaded).switchMap(::registrationsOrEmpty)
        )
        .map { (campaigns, reg) ->
            campaigns.map { it.id }
                .union(reg.map { it.campaign.id })
                .count { id -> !campaignStorage.isCampaignRegistered(id) }
        }
        .replay(1)
        .autoConnect()

    /**
     * The first value from observeLoggedIn is skipped, so only later changes call onLoginChanged;
     * the initial loads come from the startWithItem seeds instead.
     */
    init {
        authManager.observeLoggedIn()
            .skip(1)
            .subscribe(::onLoginChanged)
    }

    fun getCampaignStorage(): CampaignStorage = campaignStorage

    /**
     * Counts the request in EspressoIdlingResource from subscription until it succeeds, fails or
     * is disposed by switchMap, so every increment is paired with a decrement.
     */
    private fun fetchCampaigns(): Observable<Resource<List<Campaign>>> {
        return campaignsApi.getCampaigns()
            .doOnSubscribe { onCampaignsLoadStart() }
            .doFinally { onCampaignsLoadEnd() }
            .subscribeOn(Schedulers.io())
            .map(::extractCampaigns)
            .singleToResource()
    }

    private fun onCampaignsLoadStart() {
        EspressoIdlingResource.increment()
    }

    private fun onCampaignsLoadEnd() {
        EspressoIdlingResource.decrement()
    }

    private fun extractCampaigns(response: CampaignsResponse) = response.campaigns

    private fun mergeCampaignResources(
        acc: Resource<List<Campaign>>,
        new: Resource<List<Campaign>>
    ) = withPreviousData(acc, new)

    private fun fetchRegistrations(reload: Boolean): Observable<Resource<List<Registration>>> {
        return if (reload) {
            campaignsApi.getRegistrations()
                .doOnSubscribe { onRegistrationsLoadStart() }
                .doFinally { onRegistrationsLoadEnd() }
                .subscribeOn(Schedulers.io())
                .map(::extractRegistrations)
                .singleToResource()
        } else {
            // Used after logout; this empty Resource still passes through scan and is merged with
            // the last accumulated value.
            Observable.just(Resource.empty())
        }
    }

    private fun onRegistrationsLoadStart() {
        EspressoIdlingResource.increment()
    }

    private fun onRegistrationsLoadEnd() {
        EspressoIdlingResource.decrement()
    }

    private fun extractRegistrations(response: RegistrationsResponse) = response.registrations

    private fun mergeRegistrationResources(
        acc: Resource<List<Registration>>,
        new: Resource<List<Registration>>
    ) = withPreviousData(acc, new)

    /**
     * Re-evaluated on each campaigns emission; a missing id or a null list yields
     * Resource.empty(), and switchMapSingle drops an unfinished lookup when a newer list arrives.
     */
    fun getCampaign(campaignId: String): Observable<Resource<Campaign>> {
        return campaigns.switchMapSingle { resource -> findCampaign(campaignId, resource) }
    }

    /**
     * Returns only the first registration whose campaign id matches, following the same empty and
     * switching rules as getCampaign.
     */
    fun getCampaignRegistrations(campaignId: String): Observable<Resource<Registration>> {
        return registrations.switchMapSingle { registrations ->
            registrationsForCampaign(campaignId, registrations)
        }
    }

    /**
     * Returns the shared stream rather than a one-shot result, so callers also receive the
     * replayed previous value and any later reloads.
     */
    fun reloadCampaigns(): Observable<Resource<List<Campaign>>> {
        reloadCampaignsSubject.onNext(Unit)
        return campaigns
    }

    fun reloadRegistrations(): Observable<Resource<List<Registration>>> {
        reloadRegistrationsSubject.onNext(true)
        return registrations
    }

    private fun findCampaign(campaignId: String, resource: Resource<List<Campaign>>): Single<Resource<Campaign>> {
        return Observable.fromIterable(resource.value ?: emptyList())
            .filter { isCampaignOf(campaignId, it) }
            .firstElement()
            .map { wrapCampaign(resource, it) }
            .defaultIfEmpty(Resource.empty())
    }

    private fun isCampaignOf(campaignId: String, campaign: Campaign) = campaign.id == campaignId

    private fun wrapCampaign(resource: Resource<List<Campaign>>, campaign: Campaign): Resource<Campaign> {
        return resource.withData(campaign, null)
    }

    private fun registrationsForCampaign(
        campaignId: String,
        resource: Resource<List<Registration>>
    ): Single<Resource<Registration>> {
        return Observable.fromIterable(resource.value ?: emptyList())
            .filter { isRegistrationOf(campaignId, it) }
            .firstElement()
            .map { wrapRegistration(resource, it) }
            .defaultIfEmpty(Resource.empty())
    }

    private fun isRegistrationOf(campaignId: String, registration: Registration): Boolean {
        return registration.campaign.id == campaignId
    }

    private fun wrapRegistration(
        resource: Resource<List<Registration>>,
        registration: Registration
    ): Resource<Registration> = resource.withData(registration, null)

    /**
     * Loading values are filtered out so pendingCount only recomputes on settled results;
     * combineLatest emits nothing until both streams have produced one.
     */
    private fun isCampaignsLoaded(resource: Resource<List<Campaign>>): Boolean {
        return resource !is Resource.Loading
    }

    /**
     * An Error counts as no campaigns. For example, campaigns a and b, registrations for b and c,
     * and only a registered in storage give the union {a, b, c} and a pending count of 2.
     */
    private fun campaignsOrEmpty(resource: Resource<List<Campaign>>): Observable<List<Campaign>> {
        return if (resource is Resource.Error) {
            Observable.just(emptyList())
        } else {
            Observable.just(resource.value ?: emptyList())
        }
    }

    private fun isRegistrationsLoaded(resource: Resource<List<Registration>>): Boolean {
        return resource !is Resource.Loading
    }

    private fun registrationsOrEmpty(resource: Resource<List<Registration>>): Observable<List<Registration>> {
        return if (resource is Resource.Error) {
            Observable.just(emptyList())
        } else {
            Observable.just(resource.value ?: emptyList())
        }
    }

    /**
     * Each form value is converted with toString into a DataField under its map key, and an empty
     * map sends an empty field list. The request runs only when the returned Single is subscribed,
     * on the io scheduler.
     */
    fun subscribe(campaign: Campaign, formValues: Map<String, Any>): Single<SubscriptionResponse> {
        val dataFields = formValues.map { DataField(it.key, it.value.toString()) }.toList()
        val formData = FormData(dataFields)
        return campaignsApi.subscribeTo(campaign.id, formData).subscribeOn(Schedulers.io())
    }

    /**
     * Like subscribe, nothing is sent until the Completable is subscribed.
     */
    fun unsubscribe(campaignId: String): Completable {
        return campaignsApi.unsubscribe(campaignId).subscribeOn(Schedulers.io())
    }

    // Registrations are only fetched when logged in; campaigns are always refreshed
    private fun onLoginChanged(loggedIn: Boolean) {
        // Registrations are reloaded before campaigns; a false value makes fetchRegistrations emit
        // an empty Resource with no request.
        reloadRegistrationsSubject.onNext(loggedIn)
        reloadCampaignsSubject.onNext(Unit)
    }
}
