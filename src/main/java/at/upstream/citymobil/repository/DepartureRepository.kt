/*
 * Keeps the currently selected departure in a BehaviorSubject seeded with a loading Resource, so
 * new subscribers immediately get a value. Selecting a departure may first update the direction
 * state held by LineRepository.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.common.DirectionUtil
import at.upstream.common.Resource
import app.departure2.DepartureStopItem
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

class DepartureRepository(
    private val lineRepository: LineRepository,
) {

    val selectedDeparture: BehaviorSubject<Resource<DepartureStopItem>> = BehaviorSubject.create()

    init {
        selectedDeparture.onNext(Resource.loading(null))
    }

    fun selectDeparture(item: Resource<DepartureStopItem>, directionValue: String? = null) {
        // A parsable directionValue wins; otherwise the current direction state is emitted again,
        // and the item is published only after the direction.
        val direction = DirectionUtil.parseDirection(directionValue) ?: lineRepository.getDirectionState().value
        if (direction != null) {
            Timber.i("selectDepartureItem: $item with direction $direction")
            lineRepository.getDirectionState().onNext(direction)
        }
        selectedDeparture.onNext(item)
    }
}
