/*
 * Binds a direction row: an arrow icon, an action icon, a LineView, a towards text and a divider,
 * all under a LinearLayout root. bind resolves them in order and throws naming the first absent
 * id. The field names differ from the ids: ivArrow is exposed as ivLineDetailDirection, lineView
 * as lineDetailView, and tvLineTowards as tvLineDetailTowards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.upstream.linzmobil.R;

public final class LineTowardsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivLineDetailDirection;

  @NonNull
  public final ImageView ivLineDetailAction;

  @NonNull
  public final LineView lineDetailView;

  @NonNull
  public final TextView tvLineDetailTowards;

  @NonNull
  public final View vLineDetailActionDivider;

  /**
   * The arguments follow bind's lookup order. rootLayout arrives as the same object as rootView.
   */
  public LineTowardsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLineDetailAction, @NonNull LineView lineView,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvLineTowards, @NonNull View divider) {
    this.rootView = rootView;
    this.ivLineDetailDirection = ivArrow;
    this.ivLineDetailAction = ivLineDetailAction;
    this.lineDetailView = lineView;
    this.tvLineDetailTowards = tvLineTowards;
    this.vLineDetailActionDivider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTowardsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The order here decides the reported id. With ivLineDetailAction and tvLineTowards both
    // absent, the message names ivLineDetailAction.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivLineDetailAction;
      ImageView ivLineDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (ivLineDetailAction == null) {
        break missingId;
      }

      id = R.id.lineView;
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root is cast between lookups. A root that is not a LinearLayout throws
      // ClassCastException only after the first three ids resolved, and before tvLineTowards is
      // checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tvLineTowards;
      TextView tvLineTowards = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTowards == null) {
        break missingId;
      }

      id = R.id.vLineDetailActionDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // rootView is cast a second time here. It is the same object already held in rootLayout.
      return new LineTowardsBinding((LinearLayout) rootView, ivArrow, ivLineDetailAction, lineView,
          rootLayout, tvLineTowards, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
