/*
 * Wraps an already inflated payment_option view: bind casts it to ConstraintLayout and the
 * constructor looks up its five child views by id once. With no inflate methods, callers inflate
 * the layout and pass its root to bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of payment_option.
 */
public final class PaymentOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView ivPaymentMethodRemove;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final View vItemDivider;

    private PaymentOptionBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // Each field is fixed at construction; reading it later does not search the view tree
        // again.
        this.icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        this.ivPaymentMethodRemove = ViewBindings.findChildViewById(rootView, R.id.ivPaymentMethodRemove);
        this.label = ViewBindings.findChildViewById(rootView, R.id.label);
        this.subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
        this.vItemDivider = ViewBindings.findChildViewById(rootView, R.id.vItemDivider);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentOptionBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new PaymentOptionBinding((ConstraintLayout) rootView);
    }
}
