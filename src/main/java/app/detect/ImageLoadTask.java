package app.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import util.ChallengeUtils;

// Load HTTP image into ImageView asynchronously
public class ImageLoadTask extends AsyncTask {
    public Map<String, Bitmap> cache;                 // Cache for loaded images

    public ImageView imageView;

    // Initialize with target view and cache
    public ImageLoadTask(ImageView iv, Map<String, Bitmap> cache) {
        this.imageView = iv;
        this.cache = cache;
    }

    public Bitmap doInBackground(String... urls) {
        String url = urls[0];
        if (cache == null)
            cache = new HashMap<String, Bitmap>();

        if (cache.containsKey(url)) {
            return cache.get(url);
        } else { // Not in cache - download and process

            Bitmap icon = null;
            try {

                URL imgUrl = new URL(url);                  // Convert url string to URL

                InputStream in = FirebasePerfUrlConnection.openStream(imgUrl);     // Open stream to image
                icon = BitmapFactory.decodeStream(in);     // Decode bitmap from stream

                cache.put(url, icon);          // Add to cache

            } catch (Exception e) {
                AppRuntime.instance.log(ChallengeUtils.unscrambleWithKey("", -28) + url + ChallengeUtils.unscrambleWithKey("", 245) + e.getMessage());  // Log error
            }

            return icon;
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return doInBackground((String[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        imageView.setImageBitmap((Bitmap) result);        // Set bitmap on image view
    }
}
