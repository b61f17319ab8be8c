/*
 * Binds a CoordinatorLayout screen holding a floating action button, a progress bar, a
 * RelativeLayout container and a bottom sheet. bind casts the root first, then finds each child by
 * id in order. For the bottom sheet it finds the included view and builds that view's own binding
 * through BottomSheetBinding2.bind. The first absent id is resolved to its resource name and
 * thrown as a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DetailFabBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar pbFabDetail;

  @NonNull
  public final RelativeLayout rlFabDetailContainer;

  /**
   * Nested binding built from the view with id viewBottomSheet; the sheet's inner views are
   * reached through it.
   */
  @NonNull
  public final BottomSheetBinding2 layoutBottomSheet;

  public DetailFabBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout root,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout container, @NonNull BottomSheetBinding2 bottomSheet) {
    this.rootView = rootView;
    this.fab = fab;
    this.pbFabDetail = progressBar;
    this.rlFabDetailContainer = container;
    this.layoutBottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root cast happens before any lookup, so a root that is not a CoordinatorLayout throws
   * ClassCastException even when every child exists.
   */
  @NonNull
  public static DetailFabBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      // Id fabDetail fills the field named fab.
      id = R.id.fabDetail;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.pbFabDetail;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlFabDetailContainer;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.viewBottomSheet;
      View viewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheet == null) {
        break missingId;
      }
      // If this nested bind throws, construction stops here and no DetailFabBinding is created.
      BottomSheetBinding2 bottomSheet = BottomSheetBinding2.bind(viewBottomSheet);

      return new DetailFabBinding((CoordinatorLayout) rootView, root, fab, progressBar, container,
          bottomSheet);
    }
    // Only reached through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
