// Stand-in for com.google.android.gms.maps.model.RoundCap.
package com.google.android.gms.maps.model;

/**
 * A line cap whose only state is the type code it hands to Cap.
 */
public final class RoundCap extends Cap {
    public RoundCap() {
        super(2);
    }
}
