/*
 * Binds an already inflated layout, rooted in a ConstraintLayout, to typed references for its
 * divider, address text and time text. bind looks up each required child by id in a fixed order.
 * It throws a NullPointerException naming the first id that is absent, and otherwise builds the
 * binding. getRoot then hands the root back to the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class AddressTimeBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvTime;

    public AddressTimeBinding2(@NonNull ConstraintLayout root, @NonNull View divider, @NonNull ImageView segment,
            @NonNull TextView tvAddress, @NonNull TextView tvTime) {
        this.root = root;
        this.divider = divider;
        this.tvAddress = tvAddress;
        this.tvTime = tvTime;
    }

    @NonNull
    public static AddressTimeBinding2 bind(@NonNull View rootView) {
        int id;
        // The labeled block gives every failed lookup the same exit. id is set just before each
        // lookup, so on failure it holds the first missing view; for example, if divider is found
        // but segment is absent, id is left at R.id.segment.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.segment;
                ImageView segment = ViewBindings.findChildViewById(rootView, id);
                if (segment != null) {
                    id = R.id.tvAddress;
                    TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
                    if (tvAddress != null) {
                        id = R.id.tvTime;
                        TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                        if (tvTime != null) {
                            // Reached only when all four lookups succeeded; rootView must be a
                            // ConstraintLayout or the cast throws ClassCastException.
                            return new AddressTimeBinding2((ConstraintLayout) rootView, divider, segment, tvAddress,
                                    tvTime);
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its full name of the form package:id/entry, so
        // the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
