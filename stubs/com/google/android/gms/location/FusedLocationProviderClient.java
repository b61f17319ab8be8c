// Stand-in for com.google.android.gms.location.FusedLocationProviderClient. It hands on to
// android.location.LocationManager (so a location set on the device, e.g. on Robolectric's shadow,
// reaches the app): the current location is the newest last-known fix of the enabled providers, else
// the next fix any provider reports; updates come from every provider but "passive", each fix as a
// LocationResult of one location. A missing permission fails the task with the SecurityException.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS =
            Collections.synchronizedMap(new HashMap<LocationCallback, LocationListener>());

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>(locationManager.getAllProviders());
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    /**
     * The priority is ignored here, while Play services uses it to trade accuracy against power.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest != null) {
                return Tasks.forResult(newest);
            }
            final TaskCompletionSource<Location> source = cancellationToken == null
                    ? new TaskCompletionSource<Location>() : new TaskCompletionSource<Location>(cancellationToken);
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);
                    source.trySetResult(location);
                }
            };
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
            if (cancellationToken != null) {
                cancellationToken.onCanceledRequested(new OnTokenCanceledListener() {
                    @Override
                    public void onCanceled() {
                        locationManager.removeUpdates(listener);
                    }
                });
            }
            return source.getTask();
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The request is ignored here: every provider but passive reports each fix as soon as it
     * comes, whereas Play services paces updates by the request's interval and priority.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        try {
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }
            };
            LocationListener previous = LISTENERS.put(callback, listener);
            if (previous != null) {
                locationManager.removeUpdates(previous);
            }
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            LISTENERS.remove(callback);
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
