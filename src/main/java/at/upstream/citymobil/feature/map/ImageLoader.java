/*
 * Fetches a bitmap for a URL string, and the tile provider treats null as no tile.
 */
package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

public interface ImageLoader {
    Bitmap loadBitmap(String urlString);
}
