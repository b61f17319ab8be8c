/*
 * Keeps the latest result of two traffic-info requests, disruptions and general info, and serves
 * them per line. Each request has its own TrafficInfoFetcher, which caches its result in a
 * BehaviorSubject that starts as loading. Reload calls push a signal into the fetcher; at most one
 * signal per 30 seconds leads to an API call, and the outcome is stored as a success or error
 * Resource. trafficInfoForLine asks both fetchers to reload, then merges their latest states into
 * one filtered list for the line.
 */
package at.upstream.citymobil.repository

import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.request.TrafficInfoRequest
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleSource
import timber.log.Timber

class TrafficInfoRepository(private val upstreamApi: UpstreamApi) {

    /**
     * One instance per fixed request. API failures become Resource.error values, so the reload
     * pipeline never terminates on a failed call.
     */
    class TrafficInfoFetcher(private val upstreamApi: UpstreamApi, private val request: TrafficInfoRequest) {
        /**
         * Seeding with loading gives combineLatest in trafficInfoForLine a value from each fetcher
         * right away.
         */
        private val resultState = BehaviorSubject.createDefault<Resource<TrafficInfoResponse>>(Resource.loading(null))
        private val reloadSignal = PublishSubject.create<Unit>()

        init {
            // startWithItem fetches as soon as the fetcher is built. throttleFirst passes the
            // first signal and drops the rest for 30 seconds: signals at 0 s, 10 s and 35 s fetch
            // at 0 s and 35 s. switchMapSingle drops an unfinished fetch when a newer one starts.
            reloadSignal.observeOn(Schedulers.io())
                .startWithItem(Unit)
                .throttleFirst(30, TimeUnit.SECONDS)
                .switchMapSingle { fetchRequest() }
                .observeOn(Schedulers.io())
                .subscribe(
                    { resultState.onNext(it) },
                    { Timber.e(it) },
                )
        }

        /**
         * map runs before onErrorReturn, so only failed calls turn into Resource.error; the idling
         * resource stays raised for the whole request.
         */
        private fun fetchRequest(): SingleSource<Resource<TrafficInfoResponse>> =
            upstreamApi
                .getTrafficInfos(request)
                .subscribeOn(Schedulers.io())
                .map { response: TrafficInfoResponse -> Resource.success(response) }
                .doOnSubscribe { EspressoIdlingResource.increment() }
                .doFinally { EspressoIdlingResource.decrement() }
                .onErrorReturn { t: Throwable -> Resource.error(t) }

        fun getResultState(): BehaviorSubject<Resource<TrafficInfoResponse>> = resultState

        fun requestReload() {
            reloadSignal.onNext(Unit)
        }
    }

    /**
     * Building a fetcher starts its first request at once, so both requests go out when this
     * repository is created.
     */
    private val disruptionFetcher = TrafficInfoFetcher(
        upstreamApi = upstreamApi,
        request = TrafficInfoRequest(
            realtimeDataCategory = "disruptionPt",
            provider = "EZP_MPO",
        ),
    )

    private val infoFetcher = TrafficInfoFetcher(
        upstreamApi = upstreamApi,
        request = TrafficInfoRequest(
            realtimeDataCategory = "infoPt",
            provider = "EZP_MPO",
        ),
    )

    val disruptionState = disruptionFetcher.getResultState()
    val infoState = infoFetcher.getResultState()

    fun reloadAll() {
        reloadDisruptions()
        reloadTrafficInfo()
    }

    fun reloadTrafficInfo() {
        Timber.i("reloadTrafficInfo")
        reloadInfoForLines(null)
    }

    fun reloadInfoForLines(lines: List<String>?) {
        Timber.i("reloadTrafficInfoForLines: $lines")
        infoFetcher.requestReload()
    }

    fun reloadDisruptions() {
        Timber.i("reloadTrafficInfo")
        reloadDisruptionsForLines(null)
    }

    fun reloadDisruptionsForLines(lines: List<String>?) {
        Timber.i("reloadTrafficInfoForLines: $lines")
        disruptionFetcher.requestReload()
    }

    /**
     * A null line returns an Observable that completes at once without emitting.
     */
    fun trafficInfoForLine(line: Line?): Observable<List<TrafficInfoUiModel>> {
        if (line == null) {
            Timber.e("loadTrafficInfoUiModelsForLine: line was null")
            return Observable.empty()
        }

        // request fresh data from both fetchers
        reloadDisruptions()
        reloadTrafficInfo()

        // Emits on every new state from either fetcher, each time recombining both latest states
        // for this line.
        return Observable.combineLatest(
            disruptionFetcher.getResultState(),
            infoFetcher.getResultState(),
            { disruptions: Resource<TrafficInfoResponse>, infos: Resource<TrafficInfoResponse> ->
                combineTrafficInfo(line, disruptions, infos)
            },
        )
    }

    private fun combineTrafficInfo(
        line: Line,
        disruptions: Resource<TrafficInfoResponse>,
        infos: Resource<TrafficInfoResponse>,
    ): List<TrafficInfoUiModel> {
        // The set removes items that appear in both responses and are equal; it keeps insertion
        // order, so disruptions come before infos.
        val uiModels = mutableSetOf<TrafficInfoUiModel>()

        uiModels += TrafficInfoUtil.toUiModels(disruptions.data?.trafficInfos)?.let { TrafficInfoFilterKt.filterRelatedTrafficInfos(it, line) }
            ?: setOf<TrafficInfoUiModel>().toList()

        uiModels += TrafficInfoUtil.toUiModels(infos.data?.trafficInfos)?.let { TrafficInfoFilterKt.filterRelatedTrafficInfos(it, line) }
            ?: emptyList()

        // Excluded categories are removed after merging, so they are dropped from both sources.
        val excludedCategoryIds = TrafficInfoUtil.excludedCategoryIds()
        return uiModels.toList().filter { it.categoryId !in excludedCategoryIds }
    }
}
