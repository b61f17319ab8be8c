/*
 * Adds a query parameter naming the high-density basemap source to each tile URL.
 */
package at.upstream.citymobil.feature.map;

public class HiDpiBasemapTileProvider extends BasemapTileProvider {

    @Override
    public String getTileUrl(int x, int y, int zoom) {
        return super.getTileUrl(y, x, zoom) + "?source=basemap_hidpi";
    }
}
