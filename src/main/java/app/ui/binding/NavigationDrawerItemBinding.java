/*
 * Inflates or binds the view_navigation_drawer_item layout, a ConstraintLayout holding a divider,
 * an icon and two TextViews for the title and an extra label. inflate builds the view tree from
 * the layout resource, optionally adds it to a parent, and passes it to bind. bind checks the four
 * children in order and builds the binding with the root and all four children as public final
 * fields. A missing child ends bind with a NullPointerException naming that child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class NavigationDrawerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInfoLamp;

  @NonNull
  public final TextView tvTitle;

  public NavigationDrawerItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView ivIcon, @NonNull TextView tvInfoLamp, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.tvInfoLamp = tvInfoLamp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so the inflater can size LayoutParams for it
    // without adding the view. addView then attaches the item only when the caller asks for it.
    View root = inflater.inflate(R.layout.view_navigation_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called on the inflated item root, not on parent, so getRoot returns the item even
    // when it was added to parent.
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Order is divider, ivIcon, tvInfoLamp, tvTitle. When more than one is absent, only the first
    // in this order appears in the error.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvInfoLamp;
      TextView tvInfoLamp = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoLamp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four children are found. Any other root type
      // throws ClassCastException at this point.
      return new NavigationDrawerItemBinding((ConstraintLayout) rootView, divider, ivIcon,
          tvInfoLamp, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
