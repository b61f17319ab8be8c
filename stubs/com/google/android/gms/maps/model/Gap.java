// Stand-in for com.google.android.gms.maps.model.Gap (a gap in a stroke pattern, length in px).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        super(2, length);
        this.length = length;
    }
}
