// Stand-in for com.google.android.gms.maps.CameraUpdate: a camera move made by
// CameraUpdateFactory, applied by the stand-in GoogleMap to its current position and view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera position after this update; width/height are the map's size less its padding. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
