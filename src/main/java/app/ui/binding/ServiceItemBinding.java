/*
 * Binds one service list item: a constraint-layout root with an image, a name text and a divider.
 * bind() requires imageView3, tv_service_item_name and vItemDivider in that order and throws a
 * NullPointerException naming the first absent id. The constructor keeps only the root, the name
 * text and the divider.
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

public final class ServiceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final View divider;

  /**
   * rootLayout is the same object as rootView when called from bind().
   */
  public ServiceItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView name, @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.name = name;
    this.divider = vItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The root cast comes after the image lookup. An absent imageView3 is reported for any root
      // type, while a non-ConstraintLayout root throws ClassCastException before the name and
      // divider are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_service_item_name;
      TextView tvServiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceItemName == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      // Declared as plain View, so any view type under vItemDivider is accepted without a cast
      // failure.
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      return new ServiceItemBinding((ConstraintLayout) rootView, imageView3, root,
          tvServiceItemName, vItemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
