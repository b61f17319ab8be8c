/*
 * Gives direct fields for the icon image and title text of R.layout.ticket_item, found by id under
 * its LinearLayout root when the binding is constructed. Only inflate and bind create instances,
 * and inflate ends by calling bind on the new root.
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
 * View binding of ticket_item.
 */
public final class TicketItemBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView title;

    private TicketItemBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches only the children of rootView, so views with the same id elsewhere
        // on the screen are not picked up.
        this.icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        this.title = ViewBindings.findChildViewById(rootView, R.id.title);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ticket_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TicketItemBinding bind(@NonNull View rootView) {
        return new TicketItemBinding((android.widget.LinearLayout) rootView);
    }
}
