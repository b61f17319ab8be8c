// Stand-in for com.google.android.gms.maps.model.CircleOptions.
package com.google.android.gms.maps.model;

import java.util.List;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private boolean clickable;
    private List<PatternItem> strokePattern;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public CircleOptions strokePattern(List<PatternItem> strokePattern) {
        this.strokePattern = strokePattern;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public boolean isClickable() {
        return clickable;
    }

    public List<PatternItem> getStrokePattern() {
        return strokePattern;
    }
}
