/*
 * Gives typed access to the views of one route segment row: a SegmentView and several text views.
 * bind expects an already inflated LinearLayout root and checks six children in order. It throws
 * naming the first absent id; otherwise it builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.SegmentView;
import at.upstream.linzmobil.R;

public final class RouteSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * bind only finds this view by id; any setup of it is left to callers.
   */
  @NonNull
  public final SegmentView segment;

  @NonNull
  public final TextView tvAdditionalInfo;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvTime;

  public RouteSegmentBinding(@NonNull LinearLayout rootView, @NonNull SegmentView segment,
      @NonNull TextView tvAdditionalInfo, @NonNull TextView tvDistance,
      @NonNull TextView tvDistanceUnit, @NonNull TextView tvTime, @NonNull TextView tvTimeUnit) {
    this.rootView = rootView;
    this.segment = segment;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSegmentBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tvDistanceUnit is missing, the break leaves id at R.id.tvDistanceUnit.
    // tvTime and tvTimeUnit are never searched, and the exception names tvDistanceUnit.
    missingId: {
      id = R.id.segment;
      SegmentView segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvAdditionalInfo;
      TextView tvAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDistanceUnit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // tvTimeUnit must be present for bind to succeed, like the other five children.
      id = R.id.tvTimeUnit;
      TextView tvTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeUnit == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a root that is not a LinearLayout throws a
      // ClassCastException only once every child has been found.
      return new RouteSegmentBinding((LinearLayout) rootView, segment, tvAdditionalInfo, tvDistance,
          tvDistanceUnit, tvTime, tvTimeUnit);
    }
    // Converts the id left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
