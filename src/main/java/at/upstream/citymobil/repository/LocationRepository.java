package at.upstream.citymobil.repository;

import android.location.Address;

import androidx.annotation.RequiresPermission;

import java.util.List;

import location.GeoPoint;

import reactive.EventStream;
import reactive.MaybeResult;
import reactive.SingleResult;

/**
 * The caller must hold fine location permission before calling any of these methods. The
 * annotation lets lint flag calls that do not check it.
 */
public interface LocationRepository {
    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    SingleResult<GeoPoint> observeLastLocation();

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    EventStream<GeoPoint> observeLocationUpdates();

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    MaybeResult<List<Address>> getFromLocation(double d, double d2, int i);

    @RequiresPermission("android.permission.ACCESS_FINE_LOCATION")
    MaybeResult<List<Address>> getFromLocationName(String str, int i);
}
