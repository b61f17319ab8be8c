/*
 * Binds a LinearLayout root holding one switch and seven text views to typed final fields, so
 * callers reach each child without repeated lookups. bind looks up each child by resource id in a
 * fixed order inside a labeled block. The first absent child breaks out of the block, and the id
 * left in the shared local names that view in a NullPointerException. The constructor only stores
 * references, so each field is set once and never changes after binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AccessibilitySettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SwitchMaterial swAccessibility;

    @NonNull
    public final TextView tvChange0;

    @NonNull
    public final TextView tvChange1;

    @NonNull
    public final TextView tvChange2;

    @NonNull
    public final TextView tvChange3Plus;

    @NonNull
    public final TextView tvSpeedFast;

    @NonNull
    public final TextView tvSpeedNormal;

    @NonNull
    public final TextView tvSpeedSlow;

    /**
     * Stores each view as given without checks; bind is the path that guarantees none of them is
     * null before this runs.
     */
    public AccessibilitySettingsBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout vgAccessibility,
            @NonNull SwitchMaterial swAccessibility, @NonNull TextView tvChange0,
            @NonNull TextView tvChange1, @NonNull TextView tvChange2,
            @NonNull TextView tvChange3Plus, @NonNull TextView tvSpeedFast,
            @NonNull TextView tvSpeedNormal, @NonNull TextView tvSpeedSlow) {
        this.root = root;
        this.swAccessibility = swAccessibility;
        this.tvChange0 = tvChange0;
        this.tvChange1 = tvChange1;
        this.tvChange2 = tvChange2;
        this.tvChange3Plus = tvChange3Plus;
        this.tvSpeedFast = tvSpeedFast;
        this.tvSpeedNormal = tvSpeedNormal;
        this.tvSpeedSlow = tvSpeedSlow;
    }

    /**
     * Returns the LinearLayout stored as root, which is the same view that was handed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AccessibilitySettingsBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, assigned before each lookup so that after a
        // break it still names the child that was not found.
        int id;
        missingId: {
            // The root itself serves as vgAccessibility, so rootView must be a LinearLayout; any
            // other type fails here with ClassCastException before any child is looked up.
            LinearLayout vgAccessibility = (LinearLayout) rootView;
            id = R.id.swAccessibility;
            // findChildViewById returns null when no view carries the id; the result is cast at
            // assignment, so a view with this id but another class throws ClassCastException
            // instead of breaking out.
            SwitchMaterial swAccessibility = ViewBindings.findChildViewById(rootView, id);
            if (swAccessibility == null) {
                break missingId;
            }

            id = R.id.tvChange0;
            TextView tvChange0 = ViewBindings.findChildViewById(rootView, id);
            if (tvChange0 == null) {
                break missingId;
            }

            id = R.id.tvChange1;
            TextView tvChange1 = ViewBindings.findChildViewById(rootView, id);
            if (tvChange1 == null) {
                break missingId;
            }

            id = R.id.tvChange2;
            TextView tvChange2 = ViewBindings.findChildViewById(rootView, id);
            if (tvChange2 == null) {
                break missingId;
            }

            id = R.id.tvChange3Plus;
            TextView tvChange3Plus = ViewBindings.findChildViewById(rootView, id);
            if (tvChange3Plus == null) {
                break missingId;
            }

            id = R.id.tvSpeedFast;
            TextView tvSpeedFast = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedFast == null) {
                break missingId;
            }

            id = R.id.tvSpeedNormal;
            TextView tvSpeedNormal = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedNormal == null) {
                break missingId;
            }

            id = R.id.tvSpeedSlow;
            TextView tvSpeedSlow = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeedSlow == null) {
                break missingId;
            }

            // The root is passed twice, once as root and once as vgAccessibility, because both
            // refer to the same top-level layout.
            return new AccessibilitySettingsBinding(vgAccessibility, vgAccessibility, swAccessibility,
                    tvChange0, tvChange1, tvChange2, tvChange3Plus, tvSpeedFast, tvSpeedNormal,
                    tvSpeedSlow);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name, so a missing tvSpeedSlow gives a message ending in id/tvSpeedSlow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
