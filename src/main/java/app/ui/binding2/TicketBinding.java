/*
 * Holds the root LinearLayout of R.layout.beam_layout_lower_x and its one looked-up child,
 * background. inflate creates the tree from the layout, optionally attaches it and passes the root
 * to bind, which wraps it; getRoot hands back that root.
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
 * View binding of beam_layout_lower_x.
 */
public final class TicketBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.view.View background;

    private TicketBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.background = ViewBindings.findChildViewById(rootView, R.id.background);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is off so the inflated root is returned, sized by parent's layout params when
        // a parent is given; it is added below only when asked.
        View root = inflater.inflate(R.layout.beam_layout_lower_x, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketBinding bind(@NonNull View rootView) {
        return new TicketBinding((android.widget.LinearLayout) rootView);
    }
}
