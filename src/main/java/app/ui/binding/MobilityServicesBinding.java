/*
 * Binds a ConstraintLayout root that holds one RecyclerView. bind looks up that list by id and
 * either builds the binding or throws a NullPointerException naming the id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MobilityServicesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView rvMobilityServices;

    public MobilityServicesBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView rvMobilityServices) {
        this.root = root;
        this.rvMobilityServices = rvMobilityServices;
    }

    @NonNull
    public static MobilityServicesBinding bind(@NonNull View rootView) {
        // With a single required child there is no labeled block. The one lookup either returns
        // early or falls through to the error below.
        int id = R.id.rvMobilityServices;
        RecyclerView rvMobilityServices = ViewBindings.findChildViewById(rootView, id);
        if (rvMobilityServices != null) {
            // rootView must be a ConstraintLayout or the cast throws ClassCastException.
            return new MobilityServicesBinding((ConstraintLayout) rootView, rvMobilityServices);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
