/*
 * Binds a CoordinatorLayout-rooted screen that holds a detail floating action button, a progress
 * bar, a RelativeLayout container and a nested bottom sheet. bind finds each child by id in order
 * and then binds the bottom-sheet subtree through BottomSheetBinding2.bind. A missing outer id
 * leaves the labelled block and is reported by resource name in a NullPointerException. The outer
 * binding is built only after every lookup succeeds.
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

public final class DetailFabBinding2 implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabDetail;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final BottomSheetBinding2 bottomSheet;

  /**
   * bind passes the same cast root view as both rootView and root.
   */
  public DetailFabBinding2(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout root, @NonNull FloatingActionButton fabDetail,
      @NonNull ProgressBar pbFabDetail, @NonNull RelativeLayout container,
      @NonNull BottomSheetBinding2 bottomSheet) {
    this.rootView = rootView;
    this.fabDetail = fabDetail;
    this.container = container;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFabBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs first, so a root that is not a CoordinatorLayout fails with
      // ClassCastException before any child lookup.
      final CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.fabDetail;
      FloatingActionButton fabDetail = ViewBindings.findChildViewById(rootView, id);
      if (fabDetail == null) {
        break missingId;
      }

      id = R.id.pbFabDetail;
      ProgressBar pbFabDetail = ViewBindings.findChildViewById(rootView, id);
      if (pbFabDetail == null) {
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
      // The bottom-sheet view is located here only as a plain View and is bound after its presence
      // has been confirmed, so BottomSheetBinding2.bind never receives null from this path.
      BottomSheetBinding2 bottomSheet = BottomSheetBinding2.bind(viewBottomSheet);

      return new DetailFabBinding2((CoordinatorLayout) rootView, root, fabDetail, pbFabDetail,
          container, bottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
