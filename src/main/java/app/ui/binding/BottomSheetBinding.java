/*
 * Gives typed access to a coordinator-layout root and the bottom sheet layout included in it.
 * bind() finds the included view by its id, binds it through BottomSheetBinding2 so that its own
 * children resolve against that sub-tree, and wraps both. When the view is absent, it throws a
 * NullPointerException whose message carries the resource name of the id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BottomSheetBinding2 bottomSheet;

  public BottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetBinding2 bottomSheet) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // The included bottom sheet is looked up and bound; its id is reported if it is missing.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the id whose lookup came back null.
    missingId: {
      id = R.id.viewBottomSheet;
      View viewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheet == null) {
        break missingId;
      }
      BottomSheetBinding2 bottomSheet = BottomSheetBinding2.bind(viewBottomSheet);

      // The cast runs only once the child was found, so a root of another type raises
      // ClassCastException only after the lookup passed.
      return new BottomSheetBinding((CoordinatorLayout) rootView, bottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
