// Stand-in for com.google.android.gms.maps.model.TileProvider.
package com.google.android.gms.maps.model;

/**
 * NO_TILE is the value that tells the map no tile exists at a coordinate.
 */
public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
