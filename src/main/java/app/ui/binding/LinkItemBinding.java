/*
 * Binds a link row: a constraint-layout root with an icon, a description text and an
 * UnderlineTextView for the link. bind() requires ivIcon, llMain, tvDescription and tvLink in that
 * order and names the first absent id in a NullPointerException. The constructor also receives the
 * llMain layout and the root a second time, but keeps only the root, icon, description and link.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class LinkItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final UnderlineTextView link;

  /**
   * When called from bind(), root and rootView are the same object.
   */
  public LinkItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout llMain, @NonNull ConstraintLayout root, @NonNull TextView description,
      @NonNull UnderlineTextView link) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.link = link;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      // The cast sits between lookups. An absent ivIcon or llMain is reported even for a root of
      // the wrong type, but once both are found, a non-ConstraintLayout root throws
      // ClassCastException before tvDescription and tvLink are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvLink;
      UnderlineTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object as root.
      return new LinkItemBinding((ConstraintLayout) rootView, icon, llMain, root, description, link);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
