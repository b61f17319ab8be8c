/*
 * Maps image names to a single PNG asset each and makes that map Parcelable. fromJson picks the
 * widest PNG URL from each name's image list, keeping the JSON key order. merge overlays another
 * map, and equality and hashing depend only on the map contents. writeToParcel and the Parcel
 * constructor must write and read the same sequence: a count, then key and asset pairs.
 */
package payment.card;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageMap implements Parcelable {

    public static final Parcelable.Creator<ImageMap> CREATOR = new Parcelable.Creator<ImageMap>() {
        @Override
        public ImageMap createFromParcel(Parcel in) {
            return new ImageMap(in);
        }

        @Override
        public ImageMap[] newArray(int size) {
            return new ImageMap[size];
        }
    };

    @NonNull
    public Map<String, ImageAsset> images;

    /**
     * Stores the given map itself, so later changes through merge also show up in the caller's
     * map.
     */
    public ImageMap(@NonNull Map<String, ImageAsset> images) {
        this.images = images;
    }

    @NonNull
    public static ImageMap fromJson(@NonNull JSONObject jsonObject) throws JSONException {
        final Map<String, ImageAsset> mImages = new LinkedHashMap<>();
        final ImageMap result = new ImageMap(mImages);
        // Every value in the object must be an array of image objects, or getJSONArray throws.
        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            final String key = iter.next();
            final JSONArray jsonImages = jsonObject.getJSONArray(key);
            final ImageAsset image = ImageMap.bestPngImage(jsonImages);
            mImages.put(key, image);
        }
        return result;
    }

    /**
     * Entries from newImages overwrite existing entries with the same name. A null argument leaves
     * the map unchanged.
     */
    public void merge(@Nullable ImageMap newImages) {
        if (newImages != null) {
            images.putAll(newImages.getImages());
        }
    }

    public boolean containsImage(@NonNull String imageName) {
        return images.containsKey(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals an ImageMap.
        if (o == null || ImageMap.class != o.getClass()) return false;
        final ImageMap imageMap = (ImageMap) o;
        return images.equals(imageMap.images);
    }

    @Override
    public int hashCode() {
        return images.hashCode();
    }

    /**
     * Returns an asset holding the URL of the widest PNG image in the array.
     */
    @NonNull
    public static ImageAsset bestPngImage(@NonNull JSONArray images) throws JSONException {
        // Widths are compared as parsed integers, so a non-numeric width throws
        // NumberFormatException. Only a strictly wider PNG replaces the current choice, so for
        // widths 100, 200, 200 the first 200 entry's URL wins. With no PNG wider than 0, the URL
        // keeps its initial value.
        String width = "0";
        String url = "";
        for (int i = 0; i < images.length(); i++) {
            final JSONObject image = images.getJSONObject(i);
            if (image.getString("type").equals("PNG")) {
                if (Integer.parseInt(width) < Integer.parseInt(image.getString("width"))) {
                    width = image.getString("width");
                    url = image.getString("url");
                }
            }
        }

        final ImageAsset imageAsset = new ImageAsset();
        imageAsset.setUrl(url);
        return imageAsset;
    }

    @NonNull
    public Map<String, ImageAsset> getImages() {
        return images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count is written first so the Parcel constructor knows how many key and asset pairs
        // to read.
        final int size = images.size();
        dest.writeInt(size);
        if (size > 0) {
            for (Map.Entry<String, ImageAsset> entry : images.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), 0);
            }
        }
    }

    public ImageMap(Parcel in) {
        final int size = in.readInt();
        // A LinkedHashMap keeps the written entry order, matching the order fromJson produces.
        images = new LinkedHashMap<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                final String key = in.readString();
                // The class loader of ImageAsset is needed to rebuild each asset from the parcel.
                final ImageAsset value = in.readParcelable(ImageAsset.class.getClassLoader());
                images.put(key, value);
            }
        }
    }
}
