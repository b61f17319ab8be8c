/*
 * Binds R.layout.ticket_price, exposing its price and vat text views beside the LinearLayout root.
 * inflate turns the layout into views, adds the root to parent only when attachToParent is true,
 * and delegates to bind, which casts the root and runs the constructor lookups.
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
 * View binding of ticket_price.
 */
public final class TicketPriceBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.TextView vat;

    private TicketPriceBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.price = ViewBindings.findChildViewById(rootView, R.id.price);
        this.vat = ViewBindings.findChildViewById(rootView, R.id.vat);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the new root, with layout params taken from
        // parent when one is passed.
        View root = inflater.inflate(R.layout.ticket_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketPriceBinding bind(@NonNull View rootView) {
        return new TicketPriceBinding((android.widget.LinearLayout) rootView);
    }
}
