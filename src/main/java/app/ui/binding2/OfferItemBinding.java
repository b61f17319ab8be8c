/*
 * Wraps an inflated offer_item layout, exposing its LinearLayout root and three child views. The
 * inflate overloads end in bind, which casts the root; the constructor looks each child up by id
 * once and stores what each lookup returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of offer_item.
 */
public final class OfferItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView teaserView;
    @NonNull
    public final TextView titleView;

    private OfferItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
        this.teaserView = ViewBindings.findChildViewById(rootView, R.id.teaserView);
        this.titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfferItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no parent-derived layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfferItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false lets the inflater take layout params from the parent; attachToParent true
        // adds the root below and needs a non-null parent.
        View root = inflater.inflate(R.layout.offer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfferItemBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new OfferItemBinding((LinearLayout) rootView);
    }
}
