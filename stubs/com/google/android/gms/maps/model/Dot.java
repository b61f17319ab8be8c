// Stand-in for com.google.android.gms.maps.model.Dot (a dot in a stroke pattern).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() {
        super(1, null);
    }
}
