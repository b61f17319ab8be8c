/*
 * Holds typed references to a ConstraintLayout root and its four TextViews: a title, a message, a
 * cancel and an ok view. inflate inflates the layout and passes the root to bind, which finds each
 * child by id and builds the holder. bind can also be called directly on a view that is already
 * inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ConstraintItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvPromptDialogTitle;

    @NonNull
    public final TextView tvPromptDialogMessage;

    @NonNull
    public final TextView tvPromptDialogCancel;

    @NonNull
    public final TextView tvPromptDialogOk;

    public ConstraintItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvPromptDialogTitle,
            @NonNull TextView tvPromptDialogMessage, @NonNull TextView tvPromptDialogCancel, @NonNull TextView tvPromptDialogOk) {
        this.rootView = rootView;
        this.tvPromptDialogTitle = tvPromptDialogTitle;
        this.tvPromptDialogMessage = tvPromptDialogMessage;
        this.tvPromptDialogCancel = tvPromptDialogCancel;
        this.tvPromptDialogOk = tvPromptDialogOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the root afterwards, so bind always receives
        // the inflated root itself; when attachToParent is true, parent must not be null or
        // addView fails.
        View root = inflater.inflate(R.layout.b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so after a break id still names the first
        // view not found; views are checked in the order title, message, cancel, ok, so a missing
        // message is reported even if ok is also absent.
        missingId: {
            id = R.id.k;
            TextView tvPromptDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptDialogTitle == null) {
                break missingId;
            }

            id = R.id.l;
            TextView tvPromptDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptDialogMessage == null) {
                break missingId;
            }

            id = R.id.m;
            TextView tvPromptDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptDialogCancel == null) {
                break missingId;
            }

            id = R.id.n;
            TextView tvPromptDialogOk = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptDialogOk == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout, and only
            // after all four lookups have succeeded.
            return new ConstraintItemBinding((ConstraintLayout) rootView, tvPromptDialogTitle, tvPromptDialogMessage,
                    tvPromptDialogCancel, tvPromptDialogOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
