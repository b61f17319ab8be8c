package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binds a RelativeLayout root that must contain three child views. bind throws if any of them is
 * missing.
 */
public final class RelativeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvItemName;

  // The root layout is passed a second time as rootLayout; that copy is not stored.
  public RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView ivLogo, @NonNull RelativeLayout rootLayout, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivLogo = ivLogo;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.d;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast before the text divider lookup, so a root that is not a RelativeLayout
      // throws ClassCastException even when that divider is also missing.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.j;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new RelativeItemBinding((RelativeLayout) rootView, divider, ivLogo, rootLayout, tvItemName);
    }
    // id still holds the last id tried, which is the first divider not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required divider with ID: ".concat(missingId));
  }
}
