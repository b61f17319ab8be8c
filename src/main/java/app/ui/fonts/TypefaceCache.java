/*
 * Loads a font from the app's assets by name and keeps each loaded Typeface in one shared static
 * map, so later lookups skip the asset read.
 */
package app.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class TypefaceCache {

    public static final HashMap<String, Typeface> cache = new HashMap<>();

    @Nullable
    public static Typeface loadAsset(@NonNull final Context context, @Nullable final String fontName) {
        // A null name gives null and is never put into the map.
        if (fontName == null) {
            return null;
        }
        try {
            // A name such as Roboto resolves to fonts/Roboto.ttf. Any failure returns null without
            // caching, so a later call tries again.
            final Typeface tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", fontName));
            cache.put(fontName, tf);
            return tf;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    public static Typeface getTypeface(@NonNull Context context, @Nullable String fontName) {
        if (cache.containsKey(fontName)) {
            return cache.get(fontName);
        }
        return loadAsset(context, fontName);
    }

}
