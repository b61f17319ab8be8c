/*
 * Holds the views of R.layout.beam_layout_a: the LinearLayout root plus arrow, background and
 * title, each found once by id in the private constructor. Both entry points end in bind; inflate
 * first creates the tree from the layout and may add it to parent.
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
 * View binding of beam_layout_a.
 */
public final class TicketTitleBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView arrow;
    @NonNull
    public final android.view.View background;
    @NonNull
    public final android.widget.TextView title;

    private TicketTitleBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);
        this.background = ViewBindings.findChildViewById(rootView, R.id.background);
        this.title = ViewBindings.findChildViewById(rootView, R.id.title);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.beam_layout_a, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must be non-null because
            // it is called directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketTitleBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a LinearLayout.
        return new TicketTitleBinding((android.widget.LinearLayout) rootView);
    }
}
