/*
 * Wraps R.layout.beam_layout_lower_z: a LinearLayout root with background, timeToLabel,
 * timeToValue and validity children, looked up by id when the binding is built. inflate creates
 * the tree, adds it to parent only on request and then calls bind; bind casts the root and
 * constructs the binding, and getRoot returns that root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of beam_layout_lower_z.
 */
public final class ValidityTicketBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.view.View background;
    @NonNull
    public final android.widget.TextView timeToLabel;
    @NonNull
    public final android.widget.TextView timeToValue;
    @NonNull
    public final android.widget.TextView validity;

    /**
     * Four lookups run here, once per binding, each searching the children of rootView for its id.
     */
    private ValidityTicketBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.background = ViewBindings.findChildViewById(rootView, R.id.background);
        this.timeToLabel = ViewBindings.findChildViewById(rootView, R.id.timeToLabel);
        this.timeToValue = ViewBindings.findChildViewById(rootView, R.id.timeToValue);
        this.validity = ViewBindings.findChildViewById(rootView, R.id.validity);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ValidityTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.beam_layout_lower_z, parent, false);
        if (attachToParent) {
            // Adding after inflation keeps the returned view the root itself; parent must be
            // non-null on this path.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ValidityTicketBinding bind(@NonNull View rootView) {
        return new ValidityTicketBinding((android.widget.LinearLayout) rootView);
    }
}
