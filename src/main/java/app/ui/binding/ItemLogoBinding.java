/*
 * Holds a logo image, a name text and a divider view for a list item with a ConstraintLayout root.
 * bind finds each by id and throws with the resource name of the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ItemLogoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView itemName;

  /**
   * Typed only as View, so a view of any type with id vItemDivider satisfies bind.
   */
  @NonNull
  public final View divider;

  public ItemLogoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ConstraintLayout root, @NonNull TextView itemName, @NonNull View divider) {
    this.rootView = rootView;
    this.logo = logo;
    this.itemName = itemName;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root cast sits between the logo and name lookups. A root of the wrong type therefore
   * throws ClassCastException only once ivLogo is found, before tvItemName is checked.
   */
  @NonNull
  public static ItemLogoBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvItemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemLogoBinding((ConstraintLayout) rootView, logo, root, itemName, divider);
    }
    // Reached only after a break, with id still naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
