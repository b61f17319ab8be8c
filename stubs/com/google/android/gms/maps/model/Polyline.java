// Stand-in for com.google.android.gms.maps.model.Polyline: a line on the stand-in GoogleMap, made
// from its PolylineOptions; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;
    private final boolean clickable;
    private final List<PatternItem> pattern;
    private Object tag;
    private boolean removed;

    /**
     * Start and end caps in the options are dropped here; the library's Polyline keeps them and
     * returns them from getStartCap and getEndCap.
     */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        zIndex = options.getZIndex();
        clickable = options.isClickable();
        pattern = options.getPattern();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        removed = true;
    }

    /** Whether remove() was called (stand-in read-back). */
    public boolean isRemoved() {
        return removed;
    }
}
