/*
 * A vertical layout holding an arrow and a distance text that point from the device's current
 * location toward a target location, with heading taken from the rotation-vector sensor. While
 * attached, it listens to the compass and to location updates combined with provider availability,
 * and recomputes bearing and distance into the child views. The arrow's angle is reduced to
 * clock-style steps and joined with the distance to build the arrow's accessibility description.
 * All listeners and subscriptions are set up in onAttachedToWindow and released in
 * onDetachedFromWindow.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.linzmobil.R
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import timber.log.Timber
import kotlin.math.roundToInt

class DirectionView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mapRepository =
        (context.applicationContext as App).mapRepository

    // The !! throws during construction if no SensorManager is available.
    private val sensorManager = ContextCompat.getSystemService(context, SensorManager::class.java)!!
    private val rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val sensorListener = CompassListener()
    private val currentLocation = Location("current")
    private val targetLocation = Location("target")

    var sensorReady = false

    // Only a real change triggers a refresh.
    private var locationEnabled = false
        set(value) {
            if (field != value) {
                field = value
                refresh2()
            }
        }

    private val disposables = CompositeDisposable()
    private val locationAvailability = LocationAvailabilityReceiver(context)

    var label = ""

    private val rotationSubject = BehaviorRelay.create<Int>()
    private val distanceSubject = BehaviorRelay.create<Float>()

    // Only latitude and longitude are overwritten in the reused Location object.
    private fun updateLocation(location: Location, result: LatLng) {
        location.latitude = result.latitude
        location.longitude = result.longitude
    }

    private fun refresh2() {
        // Arrow and distance show only when both flags are true; otherwise they are hidden.
        if (sensorReady && locationEnabled) {
            arrowView.visibility = View.VISIBLE
            distanceView.visibility = View.VISIBLE

            // bearingTo returns -180 to 180 degrees, so -90 becomes 270 here.
            var bearing = currentLocation.bearingTo(targetLocation)
            bearing = if (bearing < 0) bearing + 360 else bearing
            val distance = currentLocation.distanceTo(targetLocation)

            arrowView.bearing = bearing
            distanceView.distanceMeters = distance
            // The distance also feeds the accessibility description through distanceSubject.
            distanceSubject.accept(distance)
        } else {
            // INVISIBLE keeps the space the views take in the layout.
            arrowView.visibility = View.INVISIBLE
            distanceView.visibility = View.INVISIBLE
        }
    }

    private fun updateContentDescription(step: Int, distance: Float) {
        // Steps of zero or below are shifted up and steps above 12 down by 12 onto clock
        // positions, so 0 becomes 12, -3 becomes 9 and 15 becomes 3.
        val cleanStep = if (step <= 0) step + 12 else if (step > 12) step - 12 else step
        val distanceLabel = DistanceResult(distance.toDouble()).toAccessibilityLabel(context)
        // A blank label clears the description.
        arrowView.contentDescription = if (label.isNotBlank()) {
            context.getString(R.string.accessibility_label_direction_distance, cleanStep, distanceLabel)
        } else {
            ""
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        sensorManager.registerListener(
            sensorListener,
            rotationSensor,
            SensorManager.SENSOR_DELAY_UI
        )

        // combineLatest waits until both sources have emitted; availability emits its current
        // state as soon as it is subscribed.
        disposables.add(
            Observables
                .combineLatest(
                    mapRepository.locationUpdates,
                    locationAvailability.availability
                )
                .subscribe { locationState ->
                    val (location, locationUnknown) = locationState.first
                    val locationEnabled = locationState.second
                    // Location counts as enabled only when a provider is on and the location is
                    // known.
                    this@DirectionView.locationEnabled = locationEnabled && !locationUnknown
                    updateLocation(currentLocation, location)
                    // Called again because the location itself changed even when the flag setter
                    // saw no change.
                    refresh2()
                }
        )

        // The arrow's rotation in degrees is reduced to a clock step before it reaches the
        // description.
        disposables.add(
            arrowView
                .rotationSubject
                .map { toRotationStep(it) }
                .subscribe {
                    rotationSubject.accept(it)
                }
        )

        // observeOn the main thread because the result is written to a view property; errors are
        // only logged.
        disposables.add(
            Observables
                .combineLatest(rotationSubject, distanceSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (rotationStep, distance) ->
                    updateContentDescription(rotationStep, distance)
                }, {
                    Timber.e(it)
                })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        sensorManager.unregisterListener(sensorListener)
        // clear disposes the subscriptions but keeps the container usable for the next attach.
        disposables.clear()
    }

    // A rotation of 75 degrees gives 2.5, which rounds to 3; -100 degrees gives -3, which the
    // description turns into 9.
    private companion object {

        // One step per 30 degrees
        fun toRotationStep(degrees: Float): Int =
            (degrees / 30).roundToInt()
    }

    inner class CompassListener : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            // Events from other sensor types are ignored.
            if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
            val rotationMatrix = FloatArray(9)
            val orientationValues = FloatArray(3)

            // The rotation vector becomes a rotation matrix, and getOrientation puts the azimuth
            // in radians at index 0; it is converted to degrees for the arrow.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
            SensorManager.getOrientation(rotationMatrix, orientationValues)

            arrowView.azimuth = Math.toDegrees(orientationValues[0].toDouble())
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
    }

    init {
        orientation = LinearLayout.VERTICAL

        // Inflating adds the child views that the properties below look up.
        View.inflate(context, R.layout.view_direction, this)
    }

    // These initializers must stay below the init block, because Kotlin runs them in source order;
    // placed above it, findViewById would run before inflation and fail.
    private val arrowView: DirectionArrowView = findViewById(R.id.direction_arrow)
    private val distanceView: DistanceTextView = findViewById(R.id.distance)
}
