/*
 * Wraps a layout whose only view is an ImageView, so root and icon refer to the same view. inflate
 * builds the layout and can attach it to a parent, and bind just casts the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.upstream.linzmobil.R;

public final class FavoriteIconBinding implements ViewBinding {
    @NonNull
    public final ImageView root;
    @NonNull
    public final ImageView icon;

    public FavoriteIconBinding(@NonNull ImageView root, @NonNull ImageView icon) {
        this.root = root;
        this.icon = icon;
    }

    @NonNull
    public static FavoriteIconBinding bind(@NonNull View rootView) {
        // No child lookup is needed. A null rootView throws a NullPointerException with the
        // message rootView, and a non-ImageView root throws ClassCastException.
        if (rootView != null) {
            ImageView rootView2 = (ImageView) rootView;
            return new FavoriteIconBinding(rootView2, rootView2);
        } else {
            throw new NullPointerException("rootView");
        }
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return root;
    }

    @NonNull
    public static FavoriteIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets parent supply layout parameters while the
        // inflated view itself is returned. The view is added to parent only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.item_favorite_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
