/*
 * Contract for location and address lookups as RxJava types: a Single for the last location, an
 * Observable of updates, and Maybe address lists for lookups by coordinates or by name.
 */
package at.upstream.citymobil.repository;

import android.location.Address;

import androidx.annotation.RequiresPermission;

import java.util.List;

import location.GeoPoint;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface LocationRepository {
    /**
     * Every method carries this fine-location permission annotation, which lint checks at call
     * sites.
     */
    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    Single<GeoPoint> observeLastLocation();

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    Observable<GeoPoint> observeLocationUpdates();

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    Maybe<List<Address>> getFromLocation(double d, double d2, int i);

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    Maybe<List<Address>> getFromLocationName(String str, int i);
}
