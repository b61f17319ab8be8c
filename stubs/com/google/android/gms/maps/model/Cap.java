// Stand-in for com.google.android.gms.maps.model.Cap: the shape at the start or end of a polyline.
package com.google.android.gms.maps.model;

public class Cap {
    private final int type;

    protected Cap(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "[Cap: type=" + type + "]";
    }
}
