/*
 * Binds a FrameLayout root holding an unsubscribe button and an EpoxyRecyclerView, both required.
 * bind looks them up in that order and throws a NullPointerException naming the first absent id.
 * It casts the root only once both are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class UnsubscribeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btnUnsubscribe;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  public UnsubscribeBinding(@NonNull FrameLayout rootView, @NonNull Button btnUnsubscribe,
      @NonNull EpoxyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnUnsubscribe = btnUnsubscribe;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsubscribeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnUnsubscribe;
      Button btnUnsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnUnsubscribe == null) {
        break missingId;
      }

      // The lookup uses the resource id recycler_view; the field name recyclerView has no bearing
      // on which view is found.
      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new UnsubscribeBinding((FrameLayout) rootView, btnUnsubscribe, recyclerView);
    }
    // Reached only by a break, so id names the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
