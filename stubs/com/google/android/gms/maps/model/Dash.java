// Stand-in for com.google.android.gms.maps.model.Dash (a dash in a stroke pattern, length in px).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public final float length;

    public Dash(float length) {
        super(0, length);
        this.length = length;
    }
}
