/*
 * Holds the map screens' shared selection state as Rx subjects that screens both observe and
 * write: origin, destination, chosen time, the current MapScreen and whether touch exploration is
 * on. BehaviorSubjects replay their latest value to new subscribers, while arrivalFlag,
 * selectedTime and updateTicker are PublishSubjects that pass on only new events. At construction
 * it registers itself with the system AccessibilityManager so the touch exploration value follows
 * system changes. setRouteState also pushes bottom-sheet history and clears the marker selection
 * through the two injected repositories.
 */
package at.upstream.citymobil.repository

import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.subjects.BehaviorSubject

import android.app.Application
import android.content.Context
import android.view.accessibility.AccessibilityManager

import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.common.Optional
import at.upstream.common.offsetDateTimeToEpochMillis

class MapStateHolder(
        application: Application,
        private val mapRepository: MapRepository,
        private val bottomSheetRepository: BottomSheetStateHolder
) : AccessibilityManager.TouchExplorationStateChangeListener {

    data class TimeData(
        val isArrival: Boolean,
        val selectedTime: Long,
        val isCurrentTime: Boolean
    )

    enum class MapScreen {
        Monitor, Detail, Route, RouteDetail
    }


    private val originFeatureState: BehaviorSubject<Optional<FeatureUiModel>> = BehaviorSubject.create()
    private val destinationFeatureState: BehaviorSubject<Optional<FeatureUiModel>> = BehaviorSubject.create()
    private val timeDataState: BehaviorSubject<Optional<TimeData>> = BehaviorSubject.create()
    private val routeStateSubject: BehaviorSubject<MapScreen> = BehaviorSubject.create()
    private val arrivalFlagSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val selectedTimeSubject: PublishSubject<Long> = PublishSubject.create()
    private val touchExplorationEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val accessibilityManager =
        application.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * Each cast is to the subject's own type, so callers receive the subject itself and can emit
     * into it as well as read it; restoreFeatures writes through these names too.
     */
    val touchExplorationState = touchExplorationEnabled as BehaviorSubject<Boolean>
    val routeState = routeStateSubject as BehaviorSubject<MapScreen>
    val originFeatureStateGetter = originFeatureState as BehaviorSubject<Optional<FeatureUiModel>>
    val destinationFeatureStateGetter = destinationFeatureState as BehaviorSubject<Optional<FeatureUiModel>>
    val arrivalFlag = arrivalFlagSubject as PublishSubject<Boolean>
    val timeDataStateGetter = timeDataState as BehaviorSubject<Optional<TimeData>>
    val selectedTime = selectedTimeSubject as PublishSubject<Long>

    /* The names the screens read. */
    val locationFrom get() = originFeatureStateGetter
    val locationTo get() = destinationFeatureStateGetter
    val timeData get() = timeDataStateGetter
    val accessibilityEnabled get() = touchExplorationState

    /** Ticks that make the monitor detail redraw its departures. */
    val updateTicker: PublishSubject<Long> = PublishSubject.create()

    init {
        accessibilityManager.addTouchExplorationStateChangeListener(this)
        touchExplorationEnabled.onNext(accessibilityManager.isTouchExplorationEnabled)
        resetSelections()
    }

    /**
     * Falls back to false only if the subject is empty; init always seeds it from the
     * accessibility manager, so this returns the latest known state.
     */
    fun isTouchExplorationEnabled() = touchExplorationEnabled.value ?: false

    fun showJourney(journey: JourneyData) {
        setRouteState(MapScreen.Route)
        setOriginFeature(journey.from)
        setDestinationFeature(journey.to)
        // Only the exact string "arrival" selects arrival mode, and any other value means
        // departure; isCurrentTime is false because the journey carries its own stored request
        // date.
        journey.requestDate.offsetDateTimeToEpochMillis().let {
            setTimeData(journey.arrivalDeparture == "arrival", it, false)
        }
    }

    /**
     * Emits empty Optionals instead of leaving the subjects without a value, so subscribers are
     * told that nothing is selected.
     */
    fun resetSelections() {
        originFeatureState.onNext(Optional.ofNullable(null))
        destinationFeatureState.onNext(Optional.ofNullable(null))
        timeDataState.onNext(Optional.ofNullable(null))
    }

    fun clearTimeData() = timeDataState.onNext(Optional.ofNullable(null))

    /**
     * Swaps origin and destination, for example origin A and destination B become origin B and
     * destination A. The destination is read into focus first because the next step overwrites it.
     * Because init always seeds both sides with an Optional, even an empty one, both sides are
     * swapped.
     */
    fun restoreFeatures() {
        val focus = destinationFeatureState.value
        originFeatureState.value?.let {
            destinationFeatureStateGetter.onNext(it)
        }
        focus?.let {
            originFeatureStateGetter.onNext(it)
        }
    }

    fun setRouteState(state: MapScreen) {
        val target = routeStateSubject.value
        // Pushes 4 onto the bottom-sheet history only when entering Route from a screen other than
        // Route or RouteDetail: Monitor to Route pushes, while RouteDetail to Route or a repeated
        // Route does not.
        if(state == MapScreen.Route && target != MapScreen.Route && routeStateSubject.value != MapScreen.RouteDetail) {
            bottomSheetRepository.stateHistory.push(4)
        }

        routeStateSubject.onNext(state)
        // Back on the nearby list, the selected marker is deselected only after the new state is set.
        if(state == MapScreen.Monitor) {
            mapRepository.selectMarker(null)
        }
    }

    /**
     * A null feature emits an empty Optional, which clears the origin.
     */
    fun setOriginFeature(feature: Feature?) =
        originFeatureState.onNext(Optional.ofNullable(feature?.let { FeatureUiModel(it) }))

    fun setOriginFeatureModel(model: FeatureUiModel?) =
            originFeatureState.onNext(Optional.ofNullable(model))

    fun setDestinationFeature(feature: Feature?) =
        destinationFeatureState.onNext(Optional.ofNullable(feature?.let { FeatureUiModel(it) }))

    fun setTimeData(arrival: Boolean, selectedTime: Long, currentTime: Boolean) =
        timeDataState.onNext(Optional.ofNullable(TimeData(arrival, selectedTime, currentTime)))

    /**
     * Called by the system on each change, which keeps touchExplorationState in step after
     * construction.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        touchExplorationEnabled.onNext(enabled)
    }
}
