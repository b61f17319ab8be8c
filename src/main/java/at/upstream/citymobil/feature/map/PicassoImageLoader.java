/*
 * ImageLoader backed by Picasso, whose constructor installs a Picasso singleton with an LRU memory
 * cache. loadBitmap then loads images synchronously through that singleton.
 */
package at.upstream.citymobil.feature.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

public class PicassoImageLoader implements ImageLoader {


    public Cache memoryCache;

    public PicassoImageLoader(Context context) {

        Picasso.Builder builder = new Picasso.Builder(context);
        memoryCache = new LruCache(context);
        builder.memoryCache(memoryCache);

        // Picasso rejects a second singleton, so only one instance should be built, and it must be
        // built before any Picasso.get call.
        Picasso.setSingletonInstance(builder.build());
    }

    @Override
    public Bitmap loadBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            // A blocking load that Picasso refuses on the main thread, so callers must run on a
            // background thread.
            bitmap = Picasso.get().load(urlString).get();

        } catch (IOException e) {
            // An I/O failure is only logged at debug level and the method returns null.
            Timber.d("Error loading Image %s", urlString);

        }
        return bitmap;
    }

}
