/*
 * Binds a LinearLayout root holding two plain views, a divider and a segment. bind requires both,
 * looked up in that order, and throws naming the first id that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class SegmentDividerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final View divider;
    @NonNull
    public final View segment;

    public SegmentDividerBinding(@NonNull LinearLayout root, @NonNull View divider, @NonNull View segment) {
        this.root = root;
        this.divider = divider;
        this.segment = segment;
    }

    @NonNull
    public static SegmentDividerBinding bind(@NonNull View rootView) {
        int id;
        // If divider is missing, segment is never looked up and the message names divider. If only
        // segment is missing, the message names segment.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.segment;
                View segment = ViewBindings.findChildViewById(rootView, id);
                if (segment != null) {
                    // rootView must be a LinearLayout or the cast throws ClassCastException.
                    return new SegmentDividerBinding((LinearLayout) rootView, divider, segment);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
