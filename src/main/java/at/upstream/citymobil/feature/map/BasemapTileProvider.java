/*
 * Builds overlay options backed by an anonymous 256-pixel AbstractTileProvider whose URLs come
 * from this object's getTileUrl, so overriding getTileUrl in a subclass changes the URLs that are
 * requested.
 */
package at.upstream.citymobil.feature.map;

import android.content.Context;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class BasemapTileProvider {


    public TileOverlayOptions getTileOverlayOptions(Context context) {

        AbstractTileProvider tileProvider = new AbstractTileProvider(256, 256, ImageProvider.getImageLoader()) {

            @Override
            public String getTileUrl(int x, int y, int zoom) {
                return BasemapTileProvider.this.getTileUrl(x, y, zoom);
            }
        };

        return tileProvider.createOverlayOptions();
    }

    public String getTileUrl(int x, int y, int zoom) {
        // The placeholders take zoom, x and y in that order, so x=3, y=5, zoom=4 ends in
        // 4/3/5.png.
        return String.format("https://maps.wien.gv.at/basemap/geolandbasemap/normal/google3857/%d/%d/%d.png", zoom, x, y);
    }
}
