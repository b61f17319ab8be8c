/*
 * Wraps a single view as a ViewBinding without resolving any children; bind rejects null, and
 * getRoot hands the view back.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Simple container for the root widget
 */
public final class RootViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public RootViewBinding(@NonNull View rootView, @NonNull View root) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RootViewBinding bind(@NonNull View rootView) {
        // The explicit check is needed because nothing else in this method touches rootView before
        // it is stored, so a null would otherwise reach the @NonNull field.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding(rootView, rootView);
    }
}
