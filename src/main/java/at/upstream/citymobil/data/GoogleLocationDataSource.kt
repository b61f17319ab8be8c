/*
 * Wraps the Google fused location provider and the platform Geocoder as RxJava streams. Continuous
 * updates flow from a fused-provider callback into an ObservableEmitter until the subscriber
 * disposes, which removes the callback and detaches it from the emitter. One-shot positions come
 * from getCurrentLocation, with a cancellation token cancelled on disposal. Geocoding runs
 * blocking Geocoder calls on the io scheduler and turns any error into a logged empty list, so
 * those Maybes succeed instead of failing.
 */
package at.upstream.citymobil.data

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import location.GeoPoint
import mapper.LocationMapper
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

class GoogleLocationDataSource(
    private val application: Application,
) {

    /**
     * True when either fine or coarse permission is granted; subscribeLocationUpdates checks it
     * before registering for updates.
     */
    fun hasLocationPermission(): Boolean =
        checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun observeDefaultLocationUpdates(): Observable<GeoPoint> {
        // Targets a high-accuracy fix every 30 s; the provider may deliver faster, but not more
        // often than every 5 s.
        val request = LocationRequest.create().setFastestInterval(
            FASTEST_UPDATE_INTERVAL_MS,
        ).setInterval(
            UPDATE_INTERVAL_MS,
        ).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        return observeLocationUpdates(request)
    }

    /**
     * Nothing is requested until subscription; each subscriber gets its own callback and
     * registration, torn down when that subscriber disposes.
     */
    fun observeLocationUpdates(locationRequest: LocationRequest): Observable<GeoPoint> =
        Observable.create { emitter -> subscribeLocationUpdates(locationRequest, emitter) }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation2(): Single<GeoPoint> {
        // One token source is created per call and captured by the Single, so every subscription
        // to the same Single shares it; disposing cancels the pending request.
        val cancellationTokenSource = CancellationTokenSource()
        return Single.create<GeoPoint> { emitter ->
            requestCurrentLocation(cancellationTokenSource, emitter)
        }.doOnDispose { cancelToken(cancellationTokenSource) }
    }

    fun forwardGeocode(
        locationName: String,
        maxResults: Int,
    ): Maybe<List<Address>> {
        // A new Geocoder is built per call with the device default locale, which sets the language
        // of the returned address fields.
        val geocoder = Geocoder(application.applicationContext, Locale.getDefault())
        // getFromLocationName blocks, hence subscribeOn io; any thrown exception is logged and
        // replaced by an empty list.
        return Maybe.create { emitter -> emitAddressesByName(geocoder, locationName, maxResults, emitter) }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { throwable -> emptyNamedAddressesOnError(throwable) }
    }

    fun reverseGeocode(
        latitude: Double,
        longitude: Double,
        maxResults: Int,
    ): Maybe<List<Address>> {
        val geocoder = Geocoder(application.applicationContext, Locale.getDefault())
        // Same pattern as forwardGeocode, but looks up addresses near the given coordinates.
        return Maybe.create { emitter -> emitAddresses(geocoder, latitude, longitude, maxResults, emitter) }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { throwable -> emptyAddressesOnError(throwable) }
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED, checked against the application context.
     */
    fun checkPermission(permission: String): Int = ContextCompat.checkSelfPermission(application.applicationContext, permission)

    private fun emitAddressesByName(
        geocoder: Geocoder,
        locationName: String,
        maxResults: Int,
        emitter: MaybeEmitter<List<Address>>,
    ) {
        // The whole result list is emitted as the one success value.
        emitter.onSuccess(geocoder.getFromLocationName(locationName, maxResults))
    }

    private fun emitAddresses(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
        maxResults: Int,
        emitter: MaybeEmitter<List<Address>>,
    ) {
        emitter.onSuccess(geocoder.getFromLocation(latitude, longitude, maxResults))
    }

    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation(
        cancellationTokenSource: CancellationTokenSource,
        emitter: SingleEmitter<GeoPoint>,
    ) {
        // A task failure reaches the Single through emitFailure; a successful but null location
        // becomes an error in emitLocation.
        LocationServices.getFusedLocationProviderClient(application.applicationContext)
            .getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                cancellationTokenSource.token,
            )
            .addOnSuccessListener { location -> emitLocation(emitter, location) }
            .addOnFailureListener { exception -> emitFailure(emitter, exception) }
    }

    private fun cancelToken(cancellationTokenSource: CancellationTokenSource) {
        cancellationTokenSource.cancel()
    }

    @SuppressLint("MissingPermission")
    private fun subscribeLocationUpdates(
        locationRequest: LocationRequest,
        emitter: ObservableEmitter<GeoPoint>,
    ) {
        // Without fine or coarse permission the stream fails at once with
        // MissingPermissionException and nothing is registered.
        if (!hasLocationPermission()) {
            emitter.onError(MissingPermissionException())
            return
        }

        val fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(application.applicationContext)
        // The callback keeps the emitter only until stopLocationUpdates clears it, so results
        // arriving after disposal are dropped.
        val locationCallback = LocationUpdateCallback(emitter)
        // Stops the updates and releases the emitter once the subscriber disposes
        emitter.setDisposable(Disposable.fromAction { stopLocationUpdates(fusedLocationProviderClient, locationCallback) })
        // Updates are delivered on the Looper of the subscribing thread, so the callback runs on
        // that thread.
        Looper.myLooper()?.let {
            fusedLocationProviderClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                it,
            ).addOnFailureListener { throwable -> propagateError(emitter, throwable) }
        }
    }

    class MissingPermissionException : RuntimeException()

    /**
     * Adapts fused-provider callbacks to the emitter, forwarding only lastLocation from each
     * result even when it holds several fixes.
     */
    class LocationUpdateCallback(private var emitter: ObservableEmitter<GeoPoint>?) : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            emitter?.onNext(LocationMapper.toGeoPoint(locationResult.lastLocation))
        }

        fun clear() {
            // After this, onLocationResult is a no-op and the emitter is no longer referenced.
            emitter = null
        }
    }

    companion object {
        /**
         * Used only by observeDefaultLocationUpdates.
         */
        private const val UPDATE_INTERVAL_MS = 30_000L
        private const val FASTEST_UPDATE_INTERVAL_MS = 5_000L

        private fun emitFailure(emitter: SingleEmitter<GeoPoint>, exception: Exception) {
            emitter.onError(exception)
        }

        private fun emptyNamedAddressesOnError(throwable: Throwable): List<Address> {
            Timber.e(throwable)
            return emptyList()
        }

        private fun emptyAddressesOnError(throwable: Throwable): List<Address> {
            Timber.e(throwable)
            return emptyList()
        }

        private fun emitLocation(emitter: SingleEmitter<GeoPoint>, location: Location?) {
            // A null from getCurrentLocation becomes an IllegalStateException, so the Single
            // always ends with either a GeoPoint or an error.
            if (location != null) {
                emitter.onSuccess(LocationMapper.toGeoPoint(location))
            } else {
                emitter.onError(IllegalStateException("CurrentLocation returns null"))
            }
        }

        private fun sendError(emitter: ObservableEmitter<*>, throwable: Throwable) {
            emitter.onError(throwable)
        }

        /**
         * Ends the updates stream with the registration failure.
         */
        private fun propagateError(
            emitter: ObservableEmitter<*>,
            throwable: Throwable,
        ) {
            sendError(emitter, throwable)
        }

        private fun stopLocationUpdates(
            fusedLocationProviderClient: FusedLocationProviderClient,
            locationCallback: LocationUpdateCallback,
        ) {
            // The registration is removed first, then the emitter is detached from the callback.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            locationCallback.clear()
        }
    }
}
