/*
 * Binds a layout with a RelativeLayout root to typed references for a floating close button and an
 * Epoxy recycler list. bind looks up each required child by id in a fixed order. It either builds
 * the binding or throws, naming the first id it could not find, and getRoot hands the root back to
 * the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class CloseListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton closeButton;

  @NonNull
  public final EpoxyRecyclerView itemsList;

  public CloseListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton closeButton, @NonNull EpoxyRecyclerView itemsList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.itemsList = itemsList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivCloseSmall;
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rvItems;
      EpoxyRecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      return new CloseListBinding((RelativeLayout) rootView, closeButton, itemsList);
    }
    // Example: if ivCloseSmall is found but rvItems is not, id still holds R.id.rvItems at the
    // break, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
