/*
 * Keeps Google Map markers in step with a list of monitor features, and also draws a separate pin
 * for the selected feature and two labelled circles around the user or that feature.
 * updateFeatures stores the list and calls refresh, which diffs it against featureData in
 * computeDiff on the main thread and then removes and re-adds markers in updateMarkers.
 * FeatureMarkerData holds each feature's pin state, visibility flag and prepared MarkerOptions,
 * while markers maps the same unique ids to the live Marker objects. selectFeature and
 * clearSelection change selectedId, which the next diff turns into pin-state changes, and they
 * move the circles. Camera zoom and setVisibility decide whether the circles show.
 */
package at.upstream.citymobil.feature.map

import android.content.Context
import at.upstream.citymobil.App
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.common.MapUtil
import at.upstream.citymobil.common.MarkerResource.PinState
import at.upstream.citymobil.common.isInTrackedLocationGroup
import at.upstream.citymobil.common.isNearbyFeature
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.repository.MdlResourceRepository
import at.upstream.linzmobil.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.HashMap
import java.util.Objects
import app.monitor.model.MonitorFeatureDetailItem
import timber.log.Timber

class MapMarkerManager(
    private val context: Context,
    private var map: GoogleMap,
    private val mdlRepository: MdlResourceRepository
) {
    private var nearbyEnabled = false
    private var selectedId: String? = null
    /**
     * Extra marker for the selected feature; it is kept outside markers, so the diff never removes
     * it.
     */
    private var selectedMarker: Marker? = null
    private var fiveMinCircle: Circle? = null
    private var tenMinCircle: Circle? = null
    private var fiveMinMarker: Marker? = null
    private var tenMinMarker: Marker? = null
    private var lastLocation: LatLng? = null
    private var monitorFeatures: List<MonitorFeatureDetailItem> = emptyList()
    /**
     * Keyed by the feature's uniqueId, which is also stored as each marker's tag.
     */
    private var markers: HashMap<String, Marker>? = hashMapOf()
    /**
     * Replaced as a whole on every diff; only ids in the latest feature list remain.
     */
    private var featureData: HashMap<String, FeatureMarkerData> = hashMapOf()
    /**
     * Recomputed on each camera change; together with visible it controls the circles.
     */
    private var zoomInRange: Boolean = true
    private var visible = true

    /**
     * Does nothing when the data has no options yet (only updateMarkerState sets them) or when the
     * map returns no marker.
     */
    private fun addMarker(id: String, data: FeatureMarkerData) {
        data.getOptions()?.let { options ->
            map.addMarker(options)?.let { marker ->
                marker.tag = id
                markers?.put(id, marker)
            }
        }
    }

    /**
     * Reuses each feature's old FeatureMarkerData so its state can be compared. An id whose pin
     * state or visibility changed goes into both lists, so its marker is replaced. Ids with a live
     * marker that are absent from the new list are only removed. Example: markers {a, b}, new list
     * [a, c], a unchanged: c is new, so its state starts null and counts as changed; the result is
     * remove [c, b], add [c].
     */
    private fun computeDiff(list: List<MonitorFeatureDetailItem>): Pair<List<String>, List<String>> {
        val remove = arrayListOf<String>()
        val add = arrayListOf<String>()
        val newData = hashMapOf<String, FeatureMarkerData>()

        list.forEach { monitorFeature ->
            val id = monitorFeature.feature.uniqueId
            val data = featureData.remove(id) ?: FeatureMarkerData(monitorFeature)
            if (updateMarkerState(id, data)) {
                remove.add(id)
                add.add(id)
            }
            newData[id] = data
        }

        // Checks the live markers rather than the old data map, so stale markers are found even
        // without matching data.
        markers?.forEach {
            if (!newData.containsKey(it.key)) {
                remove.add(it.key)
            }
        }
        // Must be replaced before updateMarkers runs, because that method reads the new data by
        // id.
        this.featureData = newData

        return Pair(remove, add)
    }

    private fun createMarkerOptions(marker: FeatureMarkerData): MarkerOptions {
        // Coordinates are read as longitude at index 0 and latitude at index 1; a missing geometry
        // falls back to the default location.
        val position =
            marker.getFeature().feature.geometry?.coordinates?.let { LatLng(it[1], it[0]) }
                ?: LatLng(
                    DefaultLocation.defaultLatitude.toDouble(),
                    DefaultLocation.defaultLongitude.toDouble()
                )

        return MarkerOptions()
            .position(position)
            .anchor(0.25f, 1f)
            .visible(visible)
            .alpha(1f)
            .zIndex(marker.getZIndex())
            .icon(MapUtil.getMapMarker(marker, context, mdlRepository))
    }

    private fun updateMarkers(remove: List<String>, add: List<String>) {
        Timber.d("drawNearbyMarkers - remove: ${remove.size} add: ${add.size}")
        // Removals run first, so an id in both lists ends with only its new marker.
        remove.forEach { id ->
            removeMarker(id)
        }

        add.forEach { id ->
            val markerData = featureData[id] ?: return@forEach
            addMarker(id, markerData)
        }
    }

    fun getFeatureData(id: String): FeatureMarkerData? = featureData[id]

    fun getMap() = map

    fun hasSelectedFeature() = selectedId != null

    /**
     * Returns true only when the pin state or visibility changed, after storing the new state and
     * rebuilding the options. A new FeatureMarkerData starts with a null pin state, so its first
     * call always returns true.
     */
    private fun updateMarkerState(id: String, marker: FeatureMarkerData): Boolean {
        val pinState = if (id == selectedId) PinState.SELECTED else PinState.NORMAL
        // With nearby on, a feature in a tracked location group counts as visible only if at least
        // one child feature has non-empty details; an empty or missing child list makes it hidden.
        val visible = if (nearbyEnabled && marker.getFeature().feature.isInTrackedLocationGroup) {
            marker.getFeature().feature.properties?.children?.features
                ?.takeUnless { it.isEmpty() }
                ?.any { it.properties?.details?.isNotEmpty() == true } ?: false
        } else true

        // Don't update if nothing has changed
        if (pinState == marker.getMarkerType() && visible == marker.isVisible) {
            return false
        }

        marker.setMarkerType(pinState)
        marker.isVisible = visible
        marker.setOptions(createMarkerOptions(marker))

        return true
    }

    fun onCameraChanged(cameraPosition: CameraPosition) {
        // Both bounds are exclusive: zoom 14 hides the circles, while 15.5 shows them.
        zoomInRange = cameraPosition.zoom > 14f && cameraPosition.zoom < 17f
        updateCircleVisibility()
    }

    fun onLocationChanged(location: LatLng) {
        lastLocation = location
        // The circles follow the user only while nothing is selected.
        if (!hasSelectedFeature()) {
            updateCircles(location)
        }
    }

    private fun updateCircles(location: LatLng?) {
        // A null location leaves every circle and label as it is. Each MapUtil call receives the
        // current object, and its result replaces the stored one.
        location?.let {
            fiveMinCircle =
                MapUtil.createCircle(map, App.instance, 250.0, location, fiveMinCircle)
            tenMinCircle =
                MapUtil.createCircle(map, App.instance, 500.0, location, tenMinCircle)
            fiveMinMarker = MapUtil.createMarker(
                map, App.instance, 250.0, R.drawable.ic_map_5min, location, fiveMinMarker
            )
            tenMinMarker = MapUtil.createMarker(
                map, App.instance, 500.0, R.drawable.ic_map_10min, location, tenMinMarker
            )

            updateCircleVisibility()
        }
    }

    private fun removeMarker(id: String) {
        // Takes the marker off the map before dropping it from the map of ids.
        markers?.get(id)?.remove()
        markers?.remove(id)
    }

    /**
     * With selectedId cleared, the next diff turns the previously selected feature back to NORMAL;
     * the circles return to the last known user location, if there is one.
     */
    fun clearSelection() {
        selectedId = null
        selectedMarker?.remove()
        refresh()
        lastLocation?.let {
            updateCircles(it)
        }
    }

    /**
     * A fresh FeatureMarkerData has a null state, so updateMarkerState always builds options for
     * the extra pin. The refresh also switches this id's marker in the list to SELECTED, and the
     * circles move to the feature.
     */
    fun selectFeature(monitorFeature: MonitorFeatureDetailItem) {
        selectedMarker?.remove()
        val id = monitorFeature.feature.uniqueId
        selectedId = id

        val marker = FeatureMarkerData(monitorFeature)
        updateMarkerState(id, marker)
        selectedMarker = marker.getOptions()?.let { map.addMarker(it) }

        refresh()
        updateCircles(monitorFeature.feature.latLng)
    }

    fun setVisibility(visible: Boolean) {
        Timber.d("setVisibility $visible")
        this.visible = visible
        // Applies to live markers only; options built later take the value from the visible field.
        markers?.let { markers ->
            markers.values.forEach { it.isVisible = visible }
            selectedMarker?.isVisible = visible
            updateCircleVisibility()
        }
    }

    private fun updateCircleVisibility() {
        fiveMinCircle?.isVisible = zoomInRange && visible
        tenMinCircle?.isVisible = zoomInRange && visible
        fiveMinMarker?.isVisible = zoomInRange && visible
        tenMinMarker?.isVisible = zoomInRange && visible
    }

    fun updateFeatures(monitorFeatures: List<MonitorFeatureDetailItem>, nearbyEnabled: Boolean) {
        Timber.d("updateFeatures ${monitorFeatures.size}")
        this.monitorFeatures = monitorFeatures
        this.nearbyEnabled = nearbyEnabled
        refresh()
    }

    private fun refresh() {
        // The diff runs on the main thread too. Markers are changed only on the main thread, where
        // GoogleMap must be used.
        fun updateNearbyFeatures() {
            // An error from the diff is logged and leaves the markers unchanged.
            Observable.fromCallable { computeDiff(monitorFeatures) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data -> updateMarkers(data.first, data.second) },
                    { e -> Timber.e(e) })
        }
        updateNearbyFeatures()
    }

    /**
     * With no feature but a location, it wraps a point feature at that location. With both null,
     * feature stays unset and getFeature throws.
     */
    class FeatureMarkerData(feature: MonitorFeatureDetailItem?, location: LatLng? = null) {
        private lateinit var feature: MonitorFeatureDetailItem
        private var options: MarkerOptions? = null
        private var markerType: PinState? = null
        var isVisible = true
        var updatedAt = 0L

        init {
            when {
                feature == null -> location?.let {
                    setFeature(
                        MonitorFeatureDetailItem(
                            LocationFactory.createPointFeature(
                                location.latitude,
                                location.longitude
                            )
                        )
                    )
                }

                else -> setFeature(feature)
            }
        }

        fun getFeature(): MonitorFeatureDetailItem = feature

        fun getOptions() = options

        fun getMarkerType() = markerType

        /**
         * Selected pins sit above nearby features, which sit above normal pins. For example, a
         * nearby feature in the NORMAL state gets 10, and a pin with no state yet gets 0.
         */
        fun getZIndex(): Float {
            return when {
                markerType == PinState.SELECTED -> 20f
                getFeature().feature.isNearbyFeature -> 10f
                markerType == PinState.NORMAL -> 1f
                else -> 0f
            }
        }

        fun setFeature(f: MonitorFeatureDetailItem) {
            this.feature = f
        }

        fun setOptions(o: MarkerOptions?) {
            this.options = o
        }

        fun setMarkerType(mt: PinState?) {
            this.markerType = mt
        }

        /**
         * Equality covers every stored field, including the options and updatedAt.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FeatureMarkerData

            if (options != other.options) return false
            if (markerType != other.markerType) return false
            if (isVisible != other.isVisible) return false
            if (updatedAt != other.updatedAt) return false
            if (getFeature() != other.getFeature()) return false

            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(options, markerType, isVisible, updatedAt, getFeature())
        }
    }
}
