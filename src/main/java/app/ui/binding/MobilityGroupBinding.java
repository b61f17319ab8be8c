/*
 * Binds a FrameLayout whose only required child is a text view for a group name. bind fails with a
 * NullPointerException naming tvMobilityGroupName when that child is absent, and with a
 * ClassCastException when the root is not a FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MobilityGroupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView tvMobilityGroupName;

    public MobilityGroupBinding(@NonNull FrameLayout root,
            @NonNull TextView tvMobilityGroupName) {
        this.root = root;
        this.tvMobilityGroupName = tvMobilityGroupName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static MobilityGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvMobilityGroupName;
            TextView tvMobilityGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvMobilityGroupName == null) {
                break missingId;
            }

            // The root is cast only after the single child lookup succeeds.
            return new MobilityGroupBinding((FrameLayout) rootView, tvMobilityGroupName);
        }
        // There is only one lookup, so reaching this line always means tvMobilityGroupName was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
