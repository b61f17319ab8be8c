// Stand-in for com.google.android.gms.maps.model.Circle: a circle on the stand-in GoogleMap, made
// from its CircleOptions; remove() takes it off the map.
package com.google.android.gms.maps.model;

public final class Circle {
    private LatLng center;
    private final double radius;
    private final int strokeColor;
    private boolean visible = true;
    private boolean removed;

    public Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        removed = true;
    }

    /** Whether remove() was called (stand-in read-back). */
    public boolean isRemoved() {
        return removed;
    }
}
