/*
 * Binds a grid section: a linear-layout root, an AutofitRecyclerView that holds the grid, and a
 * text view for the section type. inflate() creates the item_lines_grid_view layout and hands it
 * to bind(). bind() casts the root first and then requires both children, throwing a
 * NullPointerException that names the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.recyclerview.AutofitRecyclerView;
import at.upstream.linzmobil.R;

public final class LinesGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AutofitRecyclerView linesGrid;

  @NonNull
  public final TextView type;

  /**
   * root is the same view as rootView when called from bind(), and only rootView is kept.
   */
  public LinesGridBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AutofitRecyclerView linesGrid, @NonNull TextView tvLinesType) {
    this.rootView = rootView;
    this.linesGrid = linesGrid;
    this.type = tvLinesType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, while attaching is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.item_lines_grid_view, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinesGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // This cast precedes the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException before any absent child can be reported.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.rv_lines_grid;
      AutofitRecyclerView linesGrid = ViewBindings.findChildViewById(rootView, id);
      if (linesGrid == null) {
        break missingId;
      }

      id = R.id.tv_lines_type;
      TextView tvLinesType = ViewBindings.findChildViewById(rootView, id);
      if (tvLinesType == null) {
        break missingId;
      }

      return new LinesGridBinding((LinearLayout) rootView, root, linesGrid, tvLinesType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
