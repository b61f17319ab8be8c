package at.upstream.citymobil.repository

import android.app.Application
import android.content.Context
import android.view.accessibility.AccessibilityManager

import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.common.Optional
import at.upstream.common.offsetDateTimeToEpochMillis

/**
 * Holds the map's origin, destination, time choice, screen and touch exploration state, and
 * registers itself with the system AccessibilityManager.
 */
class MapStateHolder(
        application: Application,
        private val mapRepository: MapRepository,
        private val bottomSheetRepository: BottomSheetStateHolder
) : AccessibilityManager.TouchExplorationStateChangeListener {

    /**
     * selectedTime is in epoch milliseconds when it comes from showJourney.
     */
    data class TimeData(
        val isArrival: Boolean,
        val selectedTime: Long,
        val isCurrentTime: Boolean
    )

    enum class MapScreen {
        Monitor, Detail, Route, RouteDetail
    }


    private val originFeatureState: ja.a_2<Optional<FeatureUiModel>> = ja.a_2.U0()
    private val destinationFeatureState: ja.a_2<Optional<FeatureUiModel>> = ja.a_2.U0()
    private val timeDataState: ja.a_2<Optional<TimeData>> = ja.a_2.U0()
    private val routeStateSubject: ja.a_2<MapScreen> = ja.a_2.U0()
    private val arrivalFlagSubject: ja.b_2<Boolean> = ja.b_2.U0()
    private val selectedTimeSubject: ja.b_2<Long> = ja.b_2.U0()
    private val touchExplorationEnabled: ja.a_2<Boolean> = ja.a_2.U0()
    private val accessibilityManager =
        application.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    val touchExplorationState = touchExplorationEnabled as ja.a_2<Boolean>
    val routeState = routeStateSubject as ja.a_2<MapScreen>
    val originFeatureStateGetter = originFeatureState as ja.a_2<Optional<FeatureUiModel>>
    val destinationFeatureStateGetter = destinationFeatureState as ja.a_2<Optional<FeatureUiModel>>
    val arrivalFlag = arrivalFlagSubject as ja.b_2<Boolean>
    val timeDataStateGetter = timeDataState as ja.a_2<Optional<TimeData>>
    val selectedTime = selectedTimeSubject as ja.b_2<Long>

    /**
     * The listener is registered before the current value is read, so a change arriving in between
     * is still delivered.
     */
    init {
        accessibilityManager.addTouchExplorationStateChangeListener(this)
        touchExplorationEnabled.b(accessibilityManager.isTouchExplorationEnabled)
        // Starts with origin, destination and time data empty, and route state unset.
        resetSelections()
    }

    /**
     * Falls back to false when no value has been set.
     */
    fun isTouchExplorationEnabled() = touchExplorationEnabled.W0() ?: false

    fun showJourney(journey: JourneyData) {
        // Runs first, so the bottom sheet history push in setRouteState sees the screen from
        // before the journey.
        setRouteState(MapScreen.Route)
        setOriginFeature(journey.from)
        setDestinationFeature(journey.to)
        journey.requestDate.offsetDateTimeToEpochMillis().let {
            // isArrival is true only for the exact string "arrival". isCurrentTime is always false
            // because the time comes from the journey's request date.
            setTimeData(journey.arrivalDeparture == "arrival", it, false)
        }
    }

    /**
     * Leaves route state, arrival flag and selected time untouched.
     */
    fun resetSelections() {
        originFeatureState.b(Optional.ofNullable(null))
        destinationFeatureState.b(Optional.ofNullable(null))
        timeDataState.b(Optional.ofNullable(null))
    }

    fun clearTimeData() = timeDataState.b(Optional.ofNullable(null))

    /**
     * focus captures the destination before the origin is handed to the destination, so the two
     * are swapped. An empty side is not copied over.
     */
    fun restoreFeatures() {
        val focus = destinationFeatureState.W0()
        originFeatureState.W0()?.let {
            destinationFeatureStateGetter.b(it)
        }
        focus?.let {
            originFeatureStateGetter.b(it)
        }
    }

    fun setRouteState(state: MapScreen) {
        val target = routeStateSubject.W0()
        // Pushes onto the bottom sheet history only when entering Route from a screen other than
        // Route or RouteDetail.
        if(state == MapScreen.Route && target != MapScreen.Route && routeStateSubject.W0() != MapScreen.RouteDetail) {
            bottomSheetRepository.getStateHistory().push(4)
        }

        routeStateSubject.b(state)
        // The map returns to the default location only after the new state is set.
        if(state == MapScreen.Monitor) {
            mapRepository.updateToDefaultLocation(null)
        }
    }

    /**
     * A null feature is stored as an empty Optional.
     */
    fun setOriginFeature(feature: Feature?) =
        originFeatureState.b(Optional.ofNullable(feature?.let { FeatureUiModel(it) }))

    fun setOriginFeatureModel(model: FeatureUiModel?) =
            originFeatureState.b(Optional.ofNullable(model))

    fun setDestinationFeature(feature: Feature?) =
        destinationFeatureState.b(Optional.ofNullable(feature?.let { FeatureUiModel(it) }))

    fun setTimeData(arrival: Boolean, selectedTime: Long, currentTime: Boolean) =
        timeDataState.b(Optional.ofNullable(TimeData(arrival, selectedTime, currentTime)))

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        touchExplorationEnabled.b(enabled)
    }
}
