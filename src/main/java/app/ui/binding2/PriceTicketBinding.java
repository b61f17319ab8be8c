/*
 * Gives typed access to the views of R.layout.beam_layout_lower_y, whose root is a LinearLayout.
 * inflate builds the view tree and hands its root to bind, which casts it and lets the private
 * constructor look up background, price and vat by id under that root. getRoot returns that same
 * LinearLayout.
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
 * View binding of beam_layout_lower_y.
 */
public final class PriceTicketBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.view.View background;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView vat;

    private PriceTicketBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.background = ViewBindings.findChildViewById(rootView, R.id.background);
        this.price = ViewBindings.findChildViewById(rootView, R.id.price);
        this.vat = ViewBindings.findChildViewById(rootView, R.id.vat);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PriceTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the root take layout params from parent, while inflate
        // still returns the root itself rather than parent.
        View root = inflater.inflate(R.layout.beam_layout_lower_y, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PriceTicketBinding bind(@NonNull View rootView) {
        // rootView has to be a LinearLayout, or this cast throws ClassCastException.
        return new PriceTicketBinding((android.widget.LinearLayout) rootView);
    }
}
