package at.upstream.citymobil.repository

import api.LinesApi

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.request.LinebeadRequest
import at.upstream.citymobil.api.model.lines.response.LinebeadResponse
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.DirectionUtil
import at.upstream.citymobil.common.opposite
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource

import io.reactivex.rxjava3.schedulers.Schedulers

import timber.log.Timber

/**
 * Exposes the features, line and direction state for one line's detail view.
 */
class LineRepository(
    private val api: LinesApi
) {

    private val featuresState: ja.a_2<Resource<List<Feature>>> = ja.a_2.U0()
    private val lineState: ja.a_2<Resource<Line>> = ja.a_2.U0()
    private val directionState: ja.a_2<Line.Direction> = ja.a_2.U0()

    init {
        // Seeds the default direction before resetStates, which sets it again.
        directionState.b(DirectionUtil.getDefaultDirection())
        resetStates()
    }

    fun getLineState() = lineState as ja.a_2<Resource<Line>>

    fun getFeaturesState() = featuresState as ja.a_2<Resource<List<Feature>>>

    fun getDirectionState() = directionState as ja.a_2<Line.Direction>

    fun loadLineDetail(line: Line) {
        // The line id falls back to the title and then to an empty string. The current direction
        // falls back to the default.
        api.getLinebead(
            LinebeadRequest(
                line.lineId ?: line.title ?: "",
                line.type?.name,
                directionState.W0()?.name ?: DirectionUtil.getDefaultDirection().name,
                line.operatorCode
            )
        )
            .C(Schedulers.b())
            .i { beginIdling(it) }
            .f { endIdling() }
            .A({ onLineDetailLoaded(it) }, { onLineDetailError(it) })
    }

    /**
     * Reloads only when the stored line resource has data, so the non-null assertion holds.
     */
    fun refreshLine() = lineState.W0()?.takeIf { it.hasData() }?.let { loadLineDetail(it.data!!) }

    fun resetStates() {
        directionState.b(DirectionUtil.getDefaultDirection())

        // Features and line both restart as loading with no data.
        featuresState.b(Resource.loading(null))
        lineState.b(Resource.loading(null))
    }

    /**
     * Flips the direction and reloads. Does nothing if no direction is set.
     */
    fun onDirectionChanged() {
        directionState.W0()?.let { direction ->
            getDirectionState().b(direction.opposite())
            refreshLine()
        }
    }

    private fun beginIdling(d: r9.d_2) = EspressoIdlingResource.decrement()

    private fun endIdling() = EspressoIdlingResource.increment()

    /**
     * A null response or missing features becomes a success with an empty list.
     */
    private fun onLineDetailLoaded(response: LinebeadResponse?) =
        getFeaturesState().b(
            Resource.success(
                response?.locations?.features ?: emptyList()
            )
        )

    private fun onLineDetailError(e: Throwable) {
        Timber.a.b("no line detail found")
        getFeaturesState().b(Resource.error(e))
    }

}
