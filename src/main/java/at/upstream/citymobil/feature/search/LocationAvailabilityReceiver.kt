package at.upstream.citymobil.feature.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import q9.o_2
import q9.p_2
import r9.c_2

/**
 * Observes whether the GPS or network location providers are switched on/off.
 * Gives initial location availability state on subscription.
 */
class LocationAvailabilityReceiver(val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The current state is emitted first, then the receiver reports later changes.
     */
    val availability: o_2<Boolean> = o_2.o<Boolean> { emitter ->
        emitter.b(isLocationAvailable())

        // If the subscriber is already gone after the first value, no receiver is registered.
        if (!emitter.isDisposed) {
            val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            filter.addAction(Intent.ACTION_PROVIDER_CHANGED)
            val receiver = Receiver(emitter)
            context.registerReceiver(receiver, filter)

            emitter.a(c_2.c {
                context.unregisterReceiver(receiver)
            })
        }
    }.h0(1).X0()

    inner class Receiver(val emitter: p_2<Boolean>) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with any other action, including ACTION_PROVIDER_CHANGED, are ignored.
            if (LocationManager.PROVIDERS_CHANGED_ACTION != intent.action) return
            emitter.b(isLocationAvailable())
        }
    }

    private fun isLocationAvailable(): Boolean {
        val gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Either provider being enabled counts as available.
        return gpsStatus || networkStatus
    }
}
