/*
 * Binds a subscriptions layout with a ConstraintLayout root, a progress bar, an EpoxyRecyclerView,
 * texts and a hint layout. bind looks up six children in a fixed order and throws a
 * NullPointerException naming the first missing one; only when all exist does it build the holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class SubscriptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbNotification;

  @NonNull
  public final EpoxyRecyclerView rvSubscriptions;

  @NonNull
  public final TextView tvAddLines;

  @NonNull
  public final RelativeLayout vgNotificationHint;

  /**
   * Receives every view bind found, including centerAnchor and tvErrorNoNotifications, which bind
   * also checks, so their absence fails binding.
   */
  public SubscriptionsBinding(@NonNull ConstraintLayout rootView, @NonNull View centerAnchor,
      @NonNull ProgressBar pbNotification, @NonNull EpoxyRecyclerView rvSubscriptions,
      @NonNull TextView tvAddLines, @NonNull TextView tvErrorNoNotifications,
      @NonNull RelativeLayout vgNotificationHint) {
    this.rootView = rootView;
    this.pbNotification = pbNotification;
    this.rvSubscriptions = rvSubscriptions;
    this.tvAddLines = tvAddLines;
    this.vgNotificationHint = vgNotificationHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionsBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    missingId: {
      // centerAnchor is checked first, so a layout without it fails before any other lookup, even
      // if other children are missing too.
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

      id = R.id.rvSubscriptions;
      // The lookup is typed as EpoxyRecyclerView; if the view with this id has another type, the
      // assignment throws ClassCastException.
      EpoxyRecyclerView rvSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriptions == null) {
        break missingId;
      }

      id = R.id.tvAddLines;
      TextView tvAddLines = ViewBindings.findChildViewById(rootView, id);
      if (tvAddLines == null) {
        break missingId;
      }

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

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout for the
      // cast to work.
      return new SubscriptionsBinding((ConstraintLayout) rootView, centerAnchor, pbNotification,
          rvSubscriptions, tvAddLines, tvErrorNoNotifications, vgNotificationHint);
    }
    // id still holds the last id tried, which is the one that came back null; for example, a
    // missing pbNotification gives a message ending in id/pbNotification.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
