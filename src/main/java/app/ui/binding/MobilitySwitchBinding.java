/*
 * Binds a LinearLayout row with a material switch and a divider view to final fields. bind
 * resolves the switch and then the divider by id, and the first one missing is named in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class MobilitySwitchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SwitchMaterial cbMobility;

    /**
     * Typed as a plain View, so any view class under vDivider is accepted.
     */
    @NonNull
    public final View vDivider;

    public MobilitySwitchBinding(@NonNull LinearLayout root, @NonNull SwitchMaterial cbMobility,
            @NonNull View vDivider) {
        this.root = root;
        this.cbMobility = cbMobility;
        this.vDivider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MobilitySwitchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cbMobility;
            // The result is cast to SwitchMaterial at assignment, so a view of another class under
            // cbMobility throws ClassCastException instead of breaking out.
            SwitchMaterial cbMobility = ViewBindings.findChildViewById(rootView, id);
            if (cbMobility == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The root must be a LinearLayout, and it is cast only once both children are found.
            return new MobilitySwitchBinding((LinearLayout) rootView, cbMobility, vDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
