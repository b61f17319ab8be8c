/*
 * Binds a ConstraintLayout-rooted row of text views and exposes three of them as fields. bind
 * resolves six required children in a fixed order and throws with the first missing id. Only then
 * does it cast the root and build the binding. RegistrationFormBinding creates one through this
 * bind for its totals row, so failures here surface from that form's bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TextRowsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvPriceVat;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriceWithTaxUnreduced;

    /**
     * Checks no argument; the non-null fields rely on bind having found each view first.
     */
    public TextRowsBinding(@NonNull ConstraintLayout rootView, @NonNull Space spacer,
            @NonNull TextView headerText, @NonNull TextView tvPrice,
            @NonNull TextView captionText, @NonNull TextView tvPriceVat,
            @NonNull TextView tvPriceWithTaxUnreduced) {
        this.rootView = rootView;
        this.tvPrice = tvPrice;
        this.tvPriceVat = tvPriceVat;
        this.tvPriceWithTaxUnreduced = tvPriceWithTaxUnreduced;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextRowsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The Space is a required child too: if it is absent, bind fails before any text view
            // is looked up.
            id = R.id.D0;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.j1;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.q1;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.r1;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.s1;
            TextView tvPriceVat = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceVat == null) {
                break missingId;
            }

            id = R.id.t1;
            TextView tvPriceWithTaxUnreduced = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceWithTaxUnreduced == null) {
                break missingId;
            }

            // The root is cast only after all six lookups, so a missing child is reported before a
            // wrong root type, which would throw ClassCastException here.
            return new TextRowsBinding((ConstraintLayout) rootView, spacer, headerText,
                    tvPrice, captionText, tvPriceVat, tvPriceWithTaxUnreduced);
        }
        // If the caption view is missing, id was last set by the caption lookup, so the message
        // names it even though the later views are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
