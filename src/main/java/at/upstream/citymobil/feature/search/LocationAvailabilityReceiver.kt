/*
 * Exposes whether location providers are on as a shared Observable, backed by a broadcast receiver
 * that exists only while someone is subscribed.
 */
package at.upstream.citymobil.feature.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Observes whether the GPS or network location providers are switched on/off.
 * Gives initial location availability state on subscription.
 */
class LocationAvailabilityReceiver(val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * replay(1).refCount() lets the first subscriber register the receiver and later ones share it
     * and get the last value. When all of them unsubscribe, the receiver is unregistered, and the
     * next subscriber starts over with a fresh check.
     */
    val availability: Observable<Boolean> = Observable.create<Boolean> { emitter ->
        emitter.onNext(isLocationAvailable())

        // No receiver is registered if the subscriber was disposed during the first emission.
        if (!emitter.isDisposed) {
            val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            // Both actions are registered, but onReceive only acts on PROVIDERS_CHANGED_ACTION.
            filter.addAction(Intent.ACTION_PROVIDER_CHANGED)
            val receiver = Receiver(emitter)
            context.registerReceiver(receiver, filter)

            emitter.setDisposable(Disposable.fromAction {
                context.unregisterReceiver(receiver)
            })
        }
    }.replay(1).refCount()

    inner class Receiver(val emitter: ObservableEmitter<Boolean>) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION != intent.action) return
            emitter.onNext(isLocationAvailable())
        }
    }

    private fun isLocationAvailable(): Boolean {
        val gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Location is available when either GPS or the network provider is on.
        return gpsStatus || networkStatus
    }
}
