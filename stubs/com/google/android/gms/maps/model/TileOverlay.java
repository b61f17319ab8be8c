// Stand-in for com.google.android.gms.maps.model.TileOverlay: a tile layer on the stand-in
// GoogleMap; remove() takes it off the map.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private final boolean fadeIn;
    private final float zIndex;
    private boolean visible;
    private boolean removed;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.getTileProvider();
        fadeIn = options.getFadeIn();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    /** The overlay's tile source (stand-in read-back). */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean getFadeIn() {
        return fadeIn;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void clearTileCache() {
    }

    public void remove() {
        removed = true;
    }

    /** Whether remove() was called (stand-in read-back). */
    public boolean isRemoved() {
        return removed;
    }
}
