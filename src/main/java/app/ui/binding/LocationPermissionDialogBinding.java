/*
 * Binds a dialog layout under a FrameLayout root that holds an agree button, an underlined decline
 * text, a header image, a description and a title. inflate builds the view tree from
 * dialog_location_permission, optionally adds it to a parent, and then runs bind. bind checks five
 * ids in order and throws a NullPointerException naming the first one missing. The returned fields
 * give access to both actions and the title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class LocationPermissionDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionAgree;

  @NonNull
  public final UnderlineTextView actionDecline;

  @NonNull
  public final TextView title;

  /**
   * Receives every view bind located. Of these, the root, both actions and the title are kept in
   * fields.
   */
  public LocationPermissionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionAgree, @NonNull UnderlineTextView actionDecline,
      @NonNull ImageView backgroundHeader, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionAgree = actionAgree;
    this.actionDecline = actionDecline;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.action_agree;
      Button actionAgree = ViewBindings.findChildViewById(rootView, id);
      if (actionAgree == null) {
        break missingId;
      }

      id = R.id.action_decline;
      UnderlineTextView actionDecline = ViewBindings.findChildViewById(rootView, id);
      if (actionDecline == null) {
        break missingId;
      }

      id = R.id.background_header;
      ImageView backgroundHeader = ViewBindings.findChildViewById(rootView, id);
      if (backgroundHeader == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

    id = R.id.title;
  TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LocationPermissionDialogBinding((FrameLayout) rootView, actionAgree, actionDecline,
          backgroundHeader, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the binding for a freshly inflated layout. When attachToParent is true, the same view
   * is also added to parent.
   */
  @NonNull
  public static LocationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent set to false makes inflate return the layout's own root rather
    // than the parent, and that root is what bind must receive. Passing parent still lets its
    // layout parameters be generated for the root.
    View root = inflater.inflate(R.layout.dialog_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child id throws while the view is already inside
    // parent.
    return bind(root);
  }
}
