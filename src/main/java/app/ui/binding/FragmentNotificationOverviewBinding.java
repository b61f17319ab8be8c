/*
 * Holds the FrameLayout root of fragment_notification_overview and its progress bar, Epoxy list
 * and hint views, all found by bind. bind checks each child in turn and throws if one is absent,
 * so a built instance always carries all three children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.linzmobil.R;
import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * View binding of fragment_notification_overview: progress, message list and empty hint.
 */
public final class FragmentNotificationOverviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ProgressBar pbNotification;
    @NonNull
    public final EpoxyRecyclerView rvNotifications;
    @NonNull
    public final LinearLayout vgNotificationHint;

    private FragmentNotificationOverviewBinding(@NonNull FrameLayout root, @NonNull ProgressBar pbNotification,
            @NonNull EpoxyRecyclerView rvNotifications, @NonNull LinearLayout vgNotificationHint) {
        this.root = root;
        this.pbNotification = pbNotification;
        this.rvNotifications = rvNotifications;
        this.vgNotificationHint = vgNotificationHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentNotificationOverviewBinding bind(@NonNull View rootView) {
        // id always holds the id last looked up, so when a lookup fails it names the view that was
        // missing.
        int id = R.id.pbNotification;
        ProgressBar pbNotification = ViewBindings.findChildViewById(rootView, id);
        if (pbNotification != null) {
            id = R.id.rvNotifications;
            EpoxyRecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
            if (rvNotifications != null) {
                id = R.id.vgNotificationHint;
                LinearLayout vgNotificationHint = ViewBindings.findChildViewById(rootView, id);
                if (vgNotificationHint != null) {
                    // Reached only when all three lookups succeeded; the root must be a
                    // FrameLayout for the cast.
                    return new FragmentNotificationOverviewBinding((FrameLayout) rootView, pbNotification,
                            rvNotifications, vgNotificationHint);
                }
            }
        }
        // Example: progress bar and list found but hint absent leaves id at
        // R.id.vgNotificationHint, so the message names that resource in full.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
