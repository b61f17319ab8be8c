/*
 * Binds a partner card whose root is a FrameLayout holding an inner FrameLayout, an image and two
 * text views. bind checks flPartnerViewRegister, ivPartnerView, tvPartnerViewRegister and
 * tvPartnerViewTeaser in that order and throws naming the first absent one. The binding keeps the
 * root and all four views as public fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class PartnerViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FrameLayout flPartnerViewRegister;
    @NonNull
    public final ImageView ivPartnerView;
    @NonNull
    public final TextView tvPartnerViewRegister;
    @NonNull
    public final TextView tvPartnerViewTeaser;

    public PartnerViewBinding(@NonNull FrameLayout root, @NonNull FrameLayout flPartnerViewRegister,
            @NonNull ImageView ivPartnerView, @NonNull TextView tvPartnerViewRegister,
            @NonNull TextView tvPartnerViewTeaser) {
        this.root = root;
        this.flPartnerViewRegister = flPartnerViewRegister;
        this.ivPartnerView = ivPartnerView;
        this.tvPartnerViewRegister = tvPartnerViewRegister;
        this.tvPartnerViewTeaser = tvPartnerViewTeaser;
    }

    @NonNull
    public static PartnerViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives the four nested checks a single failure exit. id holds the view
        // last tried, so if only the image is missing the message names ivPartnerView.
        missingId: {
            id = R.id.flPartnerViewRegister;
            // The generic lookup is assigned to a FrameLayout, so a view of another type with this
            // id causes a ClassCastException rather than a null result.
            FrameLayout flPartnerViewRegister = ViewBindings.findChildViewById(rootView, id);
            if (flPartnerViewRegister != null) {
                id = R.id.ivPartnerView;
                ImageView ivPartnerView = ViewBindings.findChildViewById(rootView, id);
                if (ivPartnerView != null) {
                    id = R.id.tvPartnerViewRegister;
                    TextView tvPartnerViewRegister = ViewBindings.findChildViewById(rootView, id);
                    if (tvPartnerViewRegister != null) {
                        id = R.id.tvPartnerViewTeaser;
                        TextView tvPartnerViewTeaser = ViewBindings.findChildViewById(rootView, id);
                        if (tvPartnerViewTeaser != null) {
                            // Reached only when all four lookups succeed; the root must be a
                            // FrameLayout or the cast throws.
                            return new PartnerViewBinding((FrameLayout) rootView, flPartnerViewRegister, ivPartnerView,
                                    tvPartnerViewRegister, tvPartnerViewTeaser);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
