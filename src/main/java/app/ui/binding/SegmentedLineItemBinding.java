/*
 * Binds a LinearLayout line item made of an arrow image, a SegmentView and three text views for
 * the line title, station accessibility and direction. bind finds the five children in field order
 * and breaks to a shared error path at the first null. It builds the binding only when all five
 * are present. SegmentDistanceBinding in this package binds the same SegmentView type under the
 * same segment id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.SegmentView;
import at.upstream.linzmobil.R;

public final class SegmentedLineItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final SegmentView segment;

  @NonNull
  public final TextView tvLineTitle;

  @NonNull
  public final TextView tvStationAccessibility;

  @NonNull
  public final TextView tvTowards;

  /**
   * The three trailing TextView parameters can be swapped without a compile error, so callers must
   * match this order: line title, accessibility, towards.
   */
  public SegmentedLineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull SegmentView segment, @NonNull TextView tvLineTitle,
      @NonNull TextView tvStationAccessibility, @NonNull TextView tvTowards) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.segment = segment;
    this.tvLineTitle = tvLineTitle;
    this.tvStationAccessibility = tvStationAccessibility;
    this.tvTowards = tvTowards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedLineItemBinding bind(@NonNull View rootView) {
    int id;
    // Each check overwrites id before its lookup, so after a break id names the failing view. If
    // only tvTowards is missing, the four earlier checks pass and the message names tvTowards.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The id name is shared with SegmentDistanceBinding, but the lookup searches only below this
      // root, so the two layouts do not collide.
      id = R.id.segment;
      SegmentView segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvLineTitle;
      TextView tvLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTitle == null) {
        break missingId;
      }

      id = R.id.tvStationAccessibility;
      TextView tvStationAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (tvStationAccessibility == null) {
        break missingId;
      }

      id = R.id.tvTowards;
      TextView tvTowards = ViewBindings.findChildViewById(rootView, id);
      if (tvTowards == null) {
        break missingId;
      }

      return new SegmentedLineItemBinding((LinearLayout) rootView, ivArrow, segment, tvLineTitle,
          tvStationAccessibility, tvTowards);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
