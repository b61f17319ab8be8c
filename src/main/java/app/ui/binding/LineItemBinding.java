/*
 * Binds a FrameLayout-rooted item with an icon, a title and a subtitle, plus a divider view that
 * is given its own PlainViewBinding. bind finds the divider first and wraps it at once, then looks
 * up the icon and the two texts. All four must be present before the constructor runs. A missing
 * one raises a NullPointerException with its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for a FrameLayout-rooted item. Its divider child is itself wrapped in a nested
 * PlainViewBinding binding.
 */
public final class LineItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  public LineItemBinding(@NonNull FrameLayout rootView, @NonNull PlainViewBinding flLinesDivider,
      @NonNull ImageView ivIcon, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is flLinesDivider, ivIcon, tvSubTitle, tvTitle.
    missingId: {
      id = R.id.flLinesDivider;
      View flLinesDivider = ViewBindings.findChildViewById(rootView, id);
      if (flLinesDivider == null) {
        break missingId;
      }
      // The nested PlainViewBinding.bind call on the divider runs before ivIcon, tvSubTitle and
      // tvTitle are looked up. Whatever that call does, it happens even when a later lookup then
      // fails.
      PlainViewBinding binding_flLinesDivider = PlainViewBinding.bind(flLinesDivider);

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after every lookup. A root of another ViewGroup type fails
      // with ClassCastException here.
      return new LineItemBinding((FrameLayout) rootView, binding_flLinesDivider, ivIcon, tvSubTitle,
          tvTitle);
    }
    // id holds the last id tried, so a missing tvSubTitle is reported as
    // "<package>:id/tvSubTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
