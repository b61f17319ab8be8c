// Stand-in for com.google.android.gms.maps.CameraUpdateFactory. newLatLngBounds picks the largest
// zoom (at most 21) at which the bounds fit the map's size less the padding, in Web Mercator with
// 256 dp tiles.
package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * These factory methods work before any map exists here, unlike Play services, where they throw
 * until the Maps SDK has been initialized.
 */
public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
                }
                double south = mercatorY(bounds.southwest.latitude);
                double north = mercatorY(bounds.northeast.latitude);
                double xFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
                double yFraction = (north - south) / (2 * Math.PI);
                float density = Resources.getSystem().getDisplayMetrics().density;
                double tile = 256.0 * (density > 0 ? density : 1f);
                double w = Math.max(1, width - 2 * padding);
                double h = Math.max(1, height - 2 * padding);
                double zoom = MAX_ZOOM;
                if (xFraction > 0) {
                    zoom = Math.min(zoom, Math.log(w / tile / xFraction) / Math.log(2));
                }
                if (yFraction > 0) {
                    zoom = Math.min(zoom, Math.log(h / tile / yFraction) / Math.log(2));
                }
                double centerLat = Math.toDegrees(2 * Math.atan(Math.exp((south + north) / 2)) - Math.PI / 2);
                double centerLng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
                return new CameraPosition(new LatLng(centerLat, centerLng), (float) Math.max(0, zoom), 0f, 0f);
            }
        };
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
