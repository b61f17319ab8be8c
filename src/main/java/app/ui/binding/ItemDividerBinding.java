/*
 * Binds a layout whose root is a LinearLayout holding one required child, the view with id
 * vItemDivider, and exposes both as final fields; bind looks the child up and throws a
 * NullPointerException if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ItemDividerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View itemDivider;

  /**
   * Stores the root and the divider as given; bind passes the view it found under
   * R.id.vItemDivider as vItemDivider.
   */
  public ItemDividerBinding(@NonNull LinearLayout rootView, @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.itemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDividerBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the missing view for the error below.
    int id;
    missingId: {
      id = R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      // A null result means the child is not under this root, and id then still holds
      // R.id.vItemDivider for the message.
      if (vItemDivider == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ItemDividerBinding((LinearLayout) rootView, vItemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
