/*
 * Exposes the validFrom, tvTicketTimeToLabel and tvTicketTimeToValue text views of
 * R.layout.ticket_validity together with its LinearLayout root. Instances come only from inflate
 * or bind: inflate builds the tree and optionally attaches it, bind wraps an existing root, and
 * the private constructor runs the three id lookups.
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
 * View binding of ticket_validity.
 */
public final class TicketValidityBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.TextView validFrom;
    @NonNull
    public final android.widget.TextView tvTicketTimeToLabel;
    @NonNull
    public final android.widget.TextView tvTicketTimeToValue;

    /**
     * The lookups run once here, so later uses read the fields without searching the tree again.
     */
    private TicketValidityBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        this.validFrom = ViewBindings.findChildViewById(rootView, R.id.validFrom);
        this.tvTicketTimeToLabel = ViewBindings.findChildViewById(rootView, R.id.tvTicketTimeToLabel);
        this.tvTicketTimeToValue = ViewBindings.findChildViewById(rootView, R.id.tvTicketTimeToValue);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketValidityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate from attaching, so root is the inflated LinearLayout and not parent.
        View root = inflater.inflate(R.layout.ticket_validity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketValidityBinding bind(@NonNull View rootView) {
        return new TicketValidityBinding((android.widget.LinearLayout) rootView);
    }
}
