/*
 * Google Maps tile provider base that turns each tile request into a URL through the subclass's
 * getTileUrl. It loads that URL as a bitmap through the ImageLoader and re-encodes it as PNG bytes
 * for a Tile, and createOverlayOptions wraps this provider in overlay options without fade-in.
 */
package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

public abstract class AbstractTileProvider implements TileProvider {
    public final int height;
    public final int width;
    public ImageLoader imageLoader;

    public AbstractTileProvider(int width, int height, ImageLoader imageLoader) {
        this.width = width;
        this.height = height;
        this.imageLoader = imageLoader;
    }

    public TileOverlayOptions createOverlayOptions() {
        return new TileOverlayOptions().tileProvider(this).fadeIn(false);
    }

    public abstract String getTileUrl(int x, int y, int zoom);

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Bitmap bitmap = imageLoader.loadBitmap(getTileUrl(x, y, zoom));
        byte[] image;
        if (bitmap == null) {
            image = null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 has no effect because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = stream.toByteArray();
        }
        // A missing bitmap yields no tile, and tiles are declared at half the given size, so 256
        // gives 128 by 128.
        return image != null ? new Tile(width / 2, height / 2, image) : null;
    }
}
