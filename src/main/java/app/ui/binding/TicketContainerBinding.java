/*
 * Binds a FrameLayout that holds one RecyclerView for tickets. With a single required child, bind
 * checks it directly without a labeled block and throws a NullPointerException naming the id when
 * it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TicketContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvTicketContainer;

  public TicketContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RecyclerView rvTicketContainer) {
    this.rootView = rootView;
    this.rvTicketContainer = rvTicketContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketContainerBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a FrameLayout throws ClassCastException before
    // the list lookup. container and rootView are the same object.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.rvTicketContainer;
    RecyclerView rvTicketContainer = ViewBindings.findChildViewById(rootView, id);
    if (rvTicketContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TicketContainerBinding((FrameLayout) rootView, container, rvTicketContainer);
  }
}
