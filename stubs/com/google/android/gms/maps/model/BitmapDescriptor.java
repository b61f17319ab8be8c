// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor: names the image of a marker (a
// bitmap, a drawable resource or a file path), made by BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final String path;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String path) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.path = path;
    }

    @Override
    public String toString() {
        if (bitmap != null) {
            return "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
        }
        return path != null ? "BitmapDescriptor{path " + path + "}" : "BitmapDescriptor{resource " + resourceId + "}";
    }
}
