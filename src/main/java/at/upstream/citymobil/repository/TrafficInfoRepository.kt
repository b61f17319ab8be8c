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
import ja.a_2
import ja.b_2
import java.util.concurrent.TimeUnit
import q9.o_2
import q9.z
import timber.log.Timber

/**
 * Serves two feeds for the same operator, disruptions and general info, each with its own fetcher
 * and state.
 */
class TrafficInfoRepository(private val upstreamApi: UpstreamApi) {

    /**
     * One fetcher per request. resultState starts as loading and then holds the latest fetch
     * result.
     */
    class TrafficInfoFetcher(private val upstreamApi: UpstreamApi, private val request: TrafficInfoRequest) {
        private val resultState = a_2.V0<Resource<TrafficInfoResponse>>(Resource.loading(null))
        private val reloadSignal = b_2.U0<Unit>()

        init {
            reloadSignal.y0(Schedulers.b())
                .t0(Unit)
                .F0(30, TimeUnit.SECONDS)
                .C0 { fetchRequest() }
                .y0(Schedulers.b())
                .v0(
                    { resultState.b(it) },
                    { Timber.a.c(it) },
                )
        }

        /**
         * A Throwable is turned into Resource.error(t), so failures reach resultState as a value.
         */
        private fun fetchRequest(): z<Resource<TrafficInfoResponse>> =
            upstreamApi
                .getTrafficInfos(request)
                .C(Schedulers.b())
                .r { response: TrafficInfoResponse -> Resource.success(response) }
                .i { EspressoIdlingResource.increment() }
                .f { EspressoIdlingResource.decrement() }
                .x { t: Throwable -> Resource.error(t) }

        fun getResultState(): a_2<Resource<TrafficInfoResponse>> = resultState

        fun requestReload() {
            reloadSignal.b(Unit)
        }
    }

    private val disruptionFetcher = TrafficInfoFetcher(
        upstreamApi = upstreamApi,
        request = TrafficInfoRequest(
            type = "disruptionPt",
            operator = "EZP_MPO",
        ),
    )

    private val infoFetcher = TrafficInfoFetcher(
        upstreamApi = upstreamApi,
        request = TrafficInfoRequest(
            type = "infoPt",
            operator = "EZP_MPO",
        ),
    )

    val disruptionState = disruptionFetcher.getResultState()
    val infoState = infoFetcher.getResultState()

    fun reloadAll() {
        reloadDisruptions()
        reloadTrafficInfo()
    }

    fun reloadTrafficInfo() {
        Timber.a.h("reloadTrafficInfo")
        reloadInfoForLines(null)
    }

    /**
     * lines is only logged. The fetch always uses the fetcher's fixed request, and filtering by
     * line happens in combineTrafficInfo.
     */
    fun reloadInfoForLines(lines: List<String>?) {
        Timber.a.h("reloadTrafficInfoForLines: $lines")
        infoFetcher.requestReload()
    }

    fun reloadDisruptions() {
        Timber.a.h("reloadTrafficInfo")
        reloadDisruptionsForLines(null)
    }

    fun reloadDisruptionsForLines(lines: List<String>?) {
        Timber.a.h("reloadTrafficInfoForLines: $lines")
        disruptionFetcher.requestReload()
    }

    /**
     * A null line requests no reload.
     */
    fun trafficInfoForLine(line: Line?): o_2<List<TrafficInfoUiModel>> {
        if (line == null) {
            Timber.a.b("loadTrafficInfoUiModelsForLine: line was null")
            return o_2.E()
        }

        // request fresh data from both fetchers
        reloadDisruptions()
        reloadTrafficInfo()

        return o_2.h(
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
        // A set, so an entry that compares equal in both feeds is kept once. Insertion order puts
        // disruptions before infos.
        val uiModels = mutableSetOf<TrafficInfoUiModel>()

        // Loading or error resources with null data contribute nothing.
        uiModels += TrafficInfoUtil.toUiModels(disruptions.data?.trafficInfos)?.filterByLine(line)
            ?: setOf<TrafficInfoUiModel>().toList()

        uiModels += TrafficInfoUtil.toUiModels(infos.data?.trafficInfos)?.filterByLine(line)
            ?: emptyList()

        // Excluded categories are removed after both feeds are merged.
        val excludedCategoryIds = TrafficInfoUtil.excludedCategoryIds()
        return uiModels.toList().filter { it.categoryId !in excludedCategoryIds }
    }
}
