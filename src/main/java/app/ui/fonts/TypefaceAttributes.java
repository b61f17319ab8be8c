/*
 * Reads a font name from one styled attribute and resolves it through TypefaceCache.
 */
package app.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TypefaceAttributes {

    @Nullable
    public static Typeface loadFromAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet, @NonNull int[] attrs, int index) {
        final TypedArray ta = context.obtainStyledAttributes(attributeSet, attrs);
        final Typeface typeface = TypefaceCache.getTypeface(context, ta.getString(index));
        // The TypedArray is recycled only after the name has been read, since it must not be used
        // once recycled.
        ta.recycle();
        return typeface;
    }

}
