/*
 * Binds a ConstraintLayout item with an icon, a name text and a divider to final fields. bind
 * looks up the three children by id, stops at the first absent one and names it in a
 * NullPointerException. It then casts the root once as vgBlacklistItem and again as root.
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

public final class PartnerItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView ivPartnerIcon;

    @NonNull
    public final TextView tvPartnerName;

    @NonNull
    public final View vItemDivider;

    /**
     * Stores the root and the three children without checks; bind guarantees they are non-null.
     */
    public PartnerItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivPartnerIcon,
            @NonNull TextView tvPartnerName, @NonNull View vItemDivider,
            @NonNull ConstraintLayout vgBlacklistItem) {
        this.root = root;
        this.ivPartnerIcon = ivPartnerIcon;
        this.tvPartnerName = tvPartnerName;
        this.vItemDivider = vItemDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PartnerItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivPartnerIcon;
            ImageView ivPartnerIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivPartnerIcon == null) {
                break missingId;
            }

            id = R.id.tvPartnerName;
            TextView tvPartnerName = ViewBindings.findChildViewById(rootView, id);
            if (tvPartnerName == null) {
                break missingId;
            }

            id = R.id.vItemDivider;
            View vItemDivider = ViewBindings.findChildViewById(rootView, id);
            if (vItemDivider == null) {
                break missingId;
            }

            // Cast only after all three children are found, so a root of another type fails here
            // with ClassCastException.
            ConstraintLayout vgBlacklistItem = (ConstraintLayout) rootView;

            // The root is cast a second time for the root parameter, so the root and
            // vgBlacklistItem arguments are the same object.
            return new PartnerItemBinding((ConstraintLayout) rootView, ivPartnerIcon, tvPartnerName,
                    vItemDivider, vgBlacklistItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
