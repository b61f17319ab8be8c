/*
 * Loads an offer code through the repository one at a time and forwards every emitted resource
 * into resultSubject. repository, resultSubject and offerCodeObservable are lateinit, so they must
 * be set before loadCode or getResult is used.
 */
package app.campaigns.di

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.common.DisposableDelegate
import at.upstream.common.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import timber.log.Timber

class OfferCodeViewModel : ViewModel() {

    lateinit var repository: CampaignOffersRepository

    private val loadCodeDisposableDelegate = DisposableDelegate()
    var loadCodeDisposable by loadCodeDisposableDelegate

    lateinit var resultSubject: Subject<Resource<Offer>>

    lateinit var offerCodeObservable: Observable<Resource<Offer>>

    fun getResult(): Observable<Resource<Offer>> {
        return offerCodeObservable
    }

    /**
     * Only one code is loaded at a time; while a code is loading, an empty observable is returned.
     */
    fun loadCode(offer: Offer): Observable<Resource<Offer>> {
        when {
            // A new fetch starts only when the stored subscription reports disposed.
            loadCodeDisposable.isDisposed -> {
                return repository.fetchCode(offer).also { observable ->
                    loadCodeDisposable = observable.subscribe {
                        resultSubject.onNext(it)
                    }
                }
            }
            else -> Timber.w("Code not loaded - already loading a code")
        }
        // Also reached when a load was started; that branch has already returned the fetch stream.
        return Observable.empty()
    }
}
