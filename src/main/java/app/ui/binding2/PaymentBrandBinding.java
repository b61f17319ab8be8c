/*
 * Wraps an already inflated payment_brand view: bind casts it to LinearLayout and the constructor
 * looks up its four child views by id once. It has no inflate methods, so callers inflate the
 * layout themselves and pass its root to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of payment_brand.
 */
public final class PaymentBrandBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView ivSelected;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout llPaymentMethod;

    private PaymentBrandBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups happen once here; reading a field later does not search the tree again.
        this.icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        this.ivSelected = ViewBindings.findChildViewById(rootView, R.id.ivSelected);
        this.label = ViewBindings.findChildViewById(rootView, R.id.label);
        this.llPaymentMethod = ViewBindings.findChildViewById(rootView, R.id.llPaymentMethod);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentBrandBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new PaymentBrandBinding((LinearLayout) rootView);
    }
}
