/*
 * Binds a RelativeLayout-rooted layout to its floating action button and Epoxy recycler view. bind
 * finds both children and fails on the first one absent. Only then does it cast the root and build
 * the binding, whose getRoot returns that root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListFabBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    public ListFabBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton addButton,
            @NonNull EpoxyRecyclerView recyclerView) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListFabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.G;
            // findChildViewById is generic, so a view with this id but of another type throws
            // ClassCastException here instead of reaching the missing-id path.
            FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.w0;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ListFabBinding((RelativeLayout) rootView, addButton, recyclerView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
