/*
 * Holds the state of one line's detail view in three BehaviorSubjects that screens subscribe to:
 * the chosen direction, the line, and the map features fetched for it. loadLineDetail requests the
 * line's route from UpstreamApi on the io scheduler and publishes the features as success or
 * error. onDirectionChanged flips the direction and calls refreshLine, which reloads only from a
 * line that lineState currently holds with data.
 */
package at.upstream.citymobil.repository

import io.reactivex.rxjava3.subjects.BehaviorSubject

import app.contact.presenter.UpstreamApi
import io.reactivex.rxjava3.disposables.Disposable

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

class LineRepository(
    private val api: UpstreamApi
) {

    private val featuresState: BehaviorSubject<Resource<List<Feature>>> = BehaviorSubject.create()
    private val lineState: BehaviorSubject<Resource<Line>> = BehaviorSubject.create()
    private val directionState: BehaviorSubject<Line.Direction> = BehaviorSubject.create()

    init {
        directionState.onNext(DirectionUtil.getDefaultDirection())
        // Seeds both streams with loading(null), so new subscribers get a value at once instead of
        // waiting for the first request.
        resetStates()
    }

    fun getLineState() = lineState as BehaviorSubject<Resource<Line>>

    fun getFeaturesState() = featuresState as BehaviorSubject<Resource<List<Feature>>>

    fun getDirectionState() = directionState as BehaviorSubject<Line.Direction>

    fun loadLineDetail(line: Line) {
        api.getLinebead(
            LinebeadRequest(
                line.lineId ?: line.title ?: "",
                line.type?.name,
                directionState.value?.name ?: DirectionUtil.getDefaultDirection().name,
                line.operatorCode
            )
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { beginIdling(it) }
            .doFinally { endIdling() }
            .subscribe({ onLineDetailLoaded(it) }, { onLineDetailError(it) })
    }

    /**
     * Evaluates to null and loads nothing when the current line resource has no data, as after
     * resetStates.
     */
    fun refreshLine() = lineState.value?.takeIf { it.hasData }?.let { loadLineDetail(it.data!!) }

    fun resetStates() {
        directionState.onNext(DirectionUtil.getDefaultDirection())

        featuresState.onNext(Resource.loading(null))
        lineState.onNext(Resource.loading(null))
    }

    /**
     * The init block always sets a direction, so each call toggles it, for example to the opposite
     * of the default, and reloads.
     */
    fun onDirectionChanged() {
        directionState.value?.let { direction ->
            getDirectionState().onNext(direction.opposite())
            refreshLine()
        }
    }

    private fun beginIdling(d: Disposable) = EspressoIdlingResource.increment()

    private fun endIdling() = EspressoIdlingResource.decrement()

    /**
     * A null response or missing locations still counts as success, with an empty list rather than
     * an error.
     */
    private fun onLineDetailLoaded(response: LinebeadResponse?) =
        getFeaturesState().onNext(
            Resource.success(
                response?.locations?.features ?: emptyList()
            )
        )

    private fun onLineDetailError(e: Throwable) {
        Timber.e("no line detail found")
        getFeaturesState().onNext(Resource.error(e))
    }

}
