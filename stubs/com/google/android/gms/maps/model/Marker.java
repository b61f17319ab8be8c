// Stand-in for com.google.android.gms.maps.model.Marker: a marker on the stand-in GoogleMap, made
// from its MarkerOptions; remove() takes it off the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private static int nextId;

    private final String id;
    private LatLng position;
    private final BitmapDescriptor icon;
    private boolean visible;
    private final float alpha;
    private final float zIndex;
    private Object tag;
    private boolean removed;

    /**
     * This constructor is public in this stub, whereas the library's Marker can only be obtained
     * from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        synchronized (Marker.class) {
            id = "m" + nextId++;
        }
        position = options.getPosition();
        icon = options.getIcon();
        visible = options.isVisible();
        alpha = options.getAlpha();
        zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The marker's image (stand-in read-back). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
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
