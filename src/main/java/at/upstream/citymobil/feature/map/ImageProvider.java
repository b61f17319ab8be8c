/*
 * Holds one process-wide ImageLoader in a static field and creates the nested default loader on
 * the first get when none was set. Tile providers capture the loader when they are built, so
 * setImageLoader must run before they are created.
 */
package at.upstream.citymobil.feature.map;

import android.graphics.Bitmap;

public class ImageProvider {
    public static ImageLoader imageLoader;

    public static ImageLoader getImageLoader(){
        if(imageLoader == null){
            imageLoader = new Myloader();

        }
        return imageLoader;
    }
    public static void setImageLoader(ImageLoader loader){
        imageLoader=loader;
    }

    public static class Myloader implements ImageLoader{

        private Myloader() {}

        @Override
        public final Bitmap loadBitmap(String urlString) {
            return null;
        }
    }
}
