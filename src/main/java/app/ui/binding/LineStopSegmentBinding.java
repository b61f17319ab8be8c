/*
 * Binds one stop row of a line: a segment area with a normal and a selected point icon, a title
 * and a subtitle, and a FlexboxLayout. bind requires eight ids, including an action icon and a
 * description container. It resolves them in order and throws for the first absent one. There is
 * no inflate method, so the caller inflates the row and passes its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class LineStopSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * findChildViewById returns its result under the requested type. If the layout holds another
   * view class under this id, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout flSegment;

  @NonNull
  public final FlexboxLayout flStopLines;

  @NonNull
  public final ImageView segmentPoint;

  @NonNull
  public final ImageView segmentPointSelected;

  @NonNull
  public final TextView tvLineStopSubTitle;

  @NonNull
  public final TextView tvLineStopTitle;

  public LineStopSegmentBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout flSegment,
      @NonNull FlexboxLayout flStopLines, @NonNull ImageView ivLineStopAction,
      @NonNull LinearLayout llLineDescription, @NonNull ImageView segmentPoint,
      @NonNull ImageView segmentPointSelected, @NonNull TextView tvLineStopSubTitle,
      @NonNull TextView tvLineStopTitle) {
    this.rootView = rootView;
    this.flSegment = flSegment;
    this.flStopLines = flStopLines;
    this.segmentPoint = segmentPoint;
    this.segmentPointSelected = segmentPointSelected;
    this.tvLineStopSubTitle = tvLineStopSubTitle;
    this.tvLineStopTitle = tvLineStopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineStopSegmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups stop at the first null. If flStopLines and tvLineStopTitle are both absent, the
    // exception names flStopLines, and the later ids are never searched.
    missingId: {
      id = R.id.flSegment;
      RelativeLayout flSegment = ViewBindings.findChildViewById(rootView, id);
      if (flSegment == null) {
        break missingId;
      }

      id = R.id.flStopLines;
      FlexboxLayout flStopLines = ViewBindings.findChildViewById(rootView, id);
      if (flStopLines == null) {
        break missingId;
      }

      id = R.id.ivLineStopAction;
      ImageView ivLineStopAction = ViewBindings.findChildViewById(rootView, id);
      if (ivLineStopAction == null) {
        break missingId;
      }

      id = R.id.llLineDescription;
      LinearLayout llLineDescription = ViewBindings.findChildViewById(rootView, id);
      if (llLineDescription == null) {
        break missingId;
      }

      // The ids here use underscores while the fields do not. The layout id segment_point maps to
      // the segmentPoint field, and segment_point_selected to segmentPointSelected.
      id = R.id.segment_point;
      ImageView segmentPoint = ViewBindings.findChildViewById(rootView, id);
      if (segmentPoint == null) {
        break missingId;
      }

      id = R.id.segment_point_selected;
      ImageView segmentPointSelected = ViewBindings.findChildViewById(rootView, id);
      if (segmentPointSelected == null) {
        break missingId;
      }

      id = R.id.tvLineStopSubTitle;
      TextView tvLineStopSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineStopSubTitle == null) {
        break missingId;
      }

      id = R.id.tvLineStopTitle;
      TextView tvLineStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineStopTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Every view found above comes from the subtree of
      // this same root.
      return new LineStopSegmentBinding((LinearLayout) rootView, flSegment, flStopLines,
          ivLineStopAction, llLineDescription, segmentPoint, segmentPointSelected,
          tvLineStopSubTitle, tvLineStopTitle);
    }
    // getResourceName resolves the int id held at the break into a readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
