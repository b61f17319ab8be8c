/*
 * Binds a RelativeLayout row holding a logo image and a name text. bind looks up the two children
 * and passes the root itself in place of a separate container view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LogoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvItemName;

  public LogoItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root doubles as the container argument, so no lookup happens here. A root that is not
      // a RelativeLayout throws ClassCastException before tvItemName is looked up, instead of the
      // missing-view exception.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new LogoItemBinding((RelativeLayout) rootView, ivLogo, rlRoot, tvItemName);
    }
    // Reached only when ivLogo or tvItemName is missing; id holds whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
