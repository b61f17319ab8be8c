/*
 * Binds a LinearLayout-rooted layout that combines a FlexboxLayout, an info row made of a
 * LinearLayout and an ImageView, four TextViews for start, end, distance and sort, and a divider
 * View. bind looks up all eight children in a fixed order. It builds the binding only when every
 * lookup succeeds, keeping the root and all eight children as fields. The first id not found is
 * reported in a NullPointerException through its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class SegmentsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flSegments;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final View vItemDivider;

  public SegmentsBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flSegments,
      @NonNull ImageView ivInfo, @NonNull LinearLayout llInfo, @NonNull TextView tvDistance,
      @NonNull TextView tvEnd, @NonNull TextView tvSort, @NonNull TextView tvStart,
      @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.flSegments = flSegments;
    this.ivInfo = ivInfo;
    this.llInfo = llInfo;
    this.tvDistance = tvDistance;
    this.tvEnd = tvEnd;
    this.tvSort = tvSort;
    this.tvStart = tvStart;
    this.vItemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The order is flSegments, ivInfo, llInfo, tvDistance, tvEnd, tvSort, tvStart, vItemDivider.
    // If ivInfo and vItemDivider are both missing, the error names ivInfo, because the break
    // happens before vItemDivider is assigned to id.
    missingId: {
      id = R.id.flSegments;
      FlexboxLayout flSegments = ViewBindings.findChildViewById(rootView, id);
      if (flSegments == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      // vItemDivider is looked up as a plain View, so any view class under this id satisfies the
      // check.
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after all eight lookups succeed. A different root
      // type passes the checks and then throws ClassCastException.
      return new SegmentsBinding((LinearLayout) rootView, flSegments, ivInfo, llInfo, tvDistance,
          tvEnd, tvSort, tvStart, vItemDivider);
    }
    // With tvSort as the first missing view, the message becomes "Missing required view with ID:
    // <package>:id/tvSort".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
