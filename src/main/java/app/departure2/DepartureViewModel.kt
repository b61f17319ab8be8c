/*
 * Fetches location details for the selected departure and publishes them as Resource states in
 * detailState. The repository's selected departure is combined with the latest reload identifier,
 * filtered to successes, turned into a request and sent to the API on the io scheduler. Nothing is
 * fetched until requestReload has been called at least once, because combineLatest waits for both
 * sources. A newer request disposes the one still in flight, and onCleared disposes both
 * subscriptions.
 */
package app.departure2

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.common.ModelFactory
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.subjects.PublishSubject
import app.contact.presenter.UpstreamApi
import timber.log.Timber

class DepartureViewModel(
        private val api: UpstreamApi,
        departureRepository: DepartureRepository
) : ViewModel() {
    /**
     * Starts as loading with no data, and each subscriber first receives the latest state.
     */
    internal val detailState: BehaviorRelay<Resource<LocationDetailResponse>> = BehaviorRelay.create()
    private val reloadDetails = PublishSubject.create<Long>()
    private var locationDetailSubscription: Disposable by ModelFactory.create()
    private var detailCall: Disposable? = null

    init {
        locationDetailSubscription = Observables.combineLatest(departureRepository.selectedDeparture, reloadDetails)
                .observeOn(Schedulers.io())
                .filter { (resource, _) -> isLoadedResult(resource) }
                .subscribe(::do_fetchDetails, ::logError)
        detailState.accept(Resource.loading(null))
    }

    private fun isLoadedResult(resource: Resource<*>) = resource is Resource.Success<*>

    private fun do_fetchDetails(pair: Pair<Resource<DepartureStopItem>, Long>) {
        val resource = pair.first
        val departureTime = pair.second
        val properties = resource.data?.feature?.properties
        // A success without feature properties is logged and skipped, which leaves detailState
        // unchanged.
        if (properties == null) {
            Timber.i("DepartureViewModel - locationDetailSubscription: feature id null $resource")
            return
        }
        val request = LocationDetailFactory.createForLine(
                properties.externalId,
                resource.data?.line!!,
                departureTime
        )
        // Disposing the previous call keeps a slower, older response from overwriting a newer one
        // in detailState.
        detailCall?.dispose()
        detailCall = api.getLocationDetails(request)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .doFinally { EspressoIdlingResource.decrement() }
                .subscribe(::publishSuccess, ::publishError)
    }

    private fun publishSuccess(response: LocationDetailResponse) {
        detailState.accept(Resource.success(response))
    }

    private fun publishError(throwable: Throwable) {
        detailState.accept(Resource.error(throwable))
    }

    private fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun requestReload(identifier: Long) {
        reloadDetails.onNext(identifier)
    }

    override fun onCleared() {
        super.onCleared()
        locationDetailSubscription.dispose()
        detailCall?.dispose()
    }

}
