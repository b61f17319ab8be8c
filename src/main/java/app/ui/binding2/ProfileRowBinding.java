/*
 * Wraps the inflated R.layout.item_profile_row in an object that holds its LinearLayout root and
 * the ivSettings image and tvSettings text found by id under it. Callers either inflate a new tree
 * through inflate, which then calls bind, or call bind on a root they already have.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of item_profile_row.
 */
public final class ProfileRowBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView ivSettings;
    @NonNull
    public final android.widget.TextView tvSettings;

    private ProfileRowBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.ivSettings = ViewBindings.findChildViewById(rootView, R.id.ivSettings);
        this.tvSettings = ViewBindings.findChildViewById(rootView, R.id.tvSettings);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_profile_row, parent, false);
        // Adding happens here, after inflating with attach set to false, so the returned root is
        // the row itself; parent is dereferenced on this path and must be given.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileRowBinding bind(@NonNull View rootView) {
        return new ProfileRowBinding((android.widget.LinearLayout) rootView);
    }
}
