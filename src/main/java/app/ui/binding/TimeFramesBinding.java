/*
 * Binds a FrameLayout screen with a progress bar, a recycler list of time frames, an add-lines
 * text and a notification hint group. bind resolves six children by id in order. Two of them,
 * centerAnchor and tvErrorNoNotifications, must exist for binding to succeed but get no field. The
 * first missing child is named in a NullPointerException, and otherwise the found views go to the
 * constructor, which keeps four of them together with the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TimeFramesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ProgressBar pbNotification;

    @NonNull
    public final RecyclerView rvTimeFrames;

    @NonNull
    public final TextView tvAddLines;

    @NonNull
    public final RelativeLayout vgNotificationHint;

    public TimeFramesBinding(@NonNull FrameLayout root, @NonNull View centerAnchor,
            @NonNull ProgressBar pbNotification, @NonNull RecyclerView rvTimeFrames,
            @NonNull TextView tvAddLines, @NonNull TextView tvErrorNoNotifications,
            @NonNull RelativeLayout vgNotificationHint) {
        this.root = root;
        this.pbNotification = pbNotification;
        this.rvTimeFrames = rvTimeFrames;
        this.tvAddLines = tvAddLines;
        this.vgNotificationHint = vgNotificationHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TimeFramesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // centerAnchor is checked first, so a layout that lacks it fails before any other
            // child is looked up.
            id = R.id.centerAnchor;
            View centerAnchor = ViewBindings.findChildViewById(rootView, id);
            if (centerAnchor == null) {
                break missingId;
            }

            id = R.id.pbNotification;
            ProgressBar pbNotification = ViewBindings.findChildViewById(rootView, id);
            if (pbNotification == null) {
                break missingId;
            }

            id = R.id.rvTimeFrames;
            RecyclerView rvTimeFrames = ViewBindings.findChildViewById(rootView, id);
            if (rvTimeFrames == null) {
                break missingId;
            }

            id = R.id.tvAddLines;
            TextView tvAddLines = ViewBindings.findChildViewById(rootView, id);
            if (tvAddLines == null) {
                break missingId;
            }

            // A missing tvErrorNoNotifications still fails bind with its name in the message, the
            // same as for the views that are kept in fields.
            id = R.id.tvErrorNoNotifications;
            TextView tvErrorNoNotifications = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorNoNotifications == null) {
                break missingId;
            }

            id = R.id.vgNotificationHint;
            RelativeLayout vgNotificationHint = ViewBindings.findChildViewById(rootView, id);
            if (vgNotificationHint == null) {
                break missingId;
            }

            // All six found views are passed on; the root must be a FrameLayout or the cast throws
            // ClassCastException.
            return new TimeFramesBinding((FrameLayout) rootView, centerAnchor, pbNotification,
                    rvTimeFrames, tvAddLines, tvErrorNoNotifications, vgNotificationHint);
        }
        // getResourceName gives the full name, so a missing vgNotificationHint is reported with
        // id/vgNotificationHint after the package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
