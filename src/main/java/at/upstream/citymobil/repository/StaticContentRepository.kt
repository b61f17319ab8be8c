/*
 * Loads partner and contact data from the static content API on the IO scheduler. Each outcome is
 * wrapped as a Resource by singleToResource and published into a behavior subject that screens
 * observe. The Espresso idling counter rises on subscribe and falls when the request ends in any
 * way, so UI tests wait for it.
 */
package at.upstream.citymobil.repository

import api.StaticContentApi
import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.Resource
import at.upstream.common.singleToResource
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

class StaticContentRepository(private val staticContentApi: StaticContentApi) {

    val partnersSubject: BehaviorSubject<Resource<List<MobilityPartnerInfo>>> = BehaviorSubject.create()

    val contactSubject: BehaviorSubject<Resource<ContactDetailsResponse>> = BehaviorSubject.create()

    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        // Partners start loading as soon as the repository is built; contact details load only
        // when requested.
        loadMobilityPartners()
    }

    fun loadContactDetails(): Observable<Resource<ContactDetailsResponse>> {
        // Each call starts a new request and returns the subject at once. A subscriber first gets
        // any earlier result the subject still holds, then the new one.
        disposables += staticContentApi.getContactDetails()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .singleToResource()
            .subscribe { contactSubject.onNext(it) }
        return contactSubject
    }

    fun loadMobilityPartners(): Observable<Resource<List<MobilityPartnerInfo>>> {

        disposables += staticContentApi.getMobilityPartners()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .map { it.mobilityPartners }
            .singleToResource()
            .subscribe { partnersSubject.onNext(it) }

        return partnersSubject
    }
}
