/*
 * Binds one line-stop row: a linear-layout root, the segment container, the flexbox of stop lines,
 * two point images, and the title and subtitle texts. bind() looks up eight children in a fixed
 * order and builds the binding only when every one is found. The first id that fails stops the
 * search and is named in a NullPointerException. The constructor takes nine views and keeps seven
 * of them as fields.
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

public final class LineStopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout segment;

  @NonNull
  public final FlexboxLayout flStopLines;

  @NonNull
  public final ImageView segmentPoint;

  @NonNull
  public final ImageView segmentPointSelected;

  @NonNull
  public final TextView tvLineStopSubTitle;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional: bind() passes segment_point sixth and segment_point_selected
   * seventh, so the parameters named actionIcon and point end up in segmentPoint and
   * segmentPointSelected; swapping them here would swap the two images.
   */
  public LineStopBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout segment,
      @NonNull FlexboxLayout stopLines, @NonNull ImageView ivLineStopAction,
      @NonNull LinearLayout llLineDescription, @NonNull ImageView actionIcon,
      @NonNull ImageView point, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.segment = segment;
    this.flStopLines = stopLines;
    this.segmentPoint = actionIcon;
    this.segmentPointSelected = point;
    this.tvLineStopSubTitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineStopBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The segment field comes from the flSegment id, so the field name and the layout id differ.
      id = R.id.flSegment;
      RelativeLayout segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.flStopLines;
      FlexboxLayout stopLines = ViewBindings.findChildViewById(rootView, id);
      if (stopLines == null) {
        break missingId;
      }

      // Like every other child, this view and llLineDescription must be present, or bind throws
      // with this id.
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

      // Lookup order sets the reported id: if both flSegment and this title view were absent, the
      // message would name flSegment, because the first break wins.
      id = R.id.tvLineStopTitle;
      TextView tvLineStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineStopTitle == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so absent children are reported
      // ahead of a wrong root type.
      return new LineStopBinding((LinearLayout) rootView, segment, stopLines, ivLineStopAction,
          llLineDescription, segmentPoint, segmentPointSelected, tvLineStopSubTitle,
          tvLineStopTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
