/*
 * Binds a ConstraintLayout row that shows a SegmentView beside a title and a distance split into
 * value and unit text views. bind looks up the four children in a fixed order. It stops at the
 * first missing one with a NullPointerException carrying its resource name, and otherwise passes
 * them to the constructor, which assigns each to a field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.SegmentView;
import at.upstream.linzmobil.R;

public final class SegmentDistanceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SegmentView segment;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvTitle;

  /**
   * The last three parameters are all TextViews, in the order tvDistance, tvDistanceUnit, tvTitle.
   * Callers must keep that order, because a swap still compiles and binds the wrong text.
   */
  public SegmentDistanceBinding(@NonNull ConstraintLayout rootView, @NonNull SegmentView segment,
      @NonNull TextView tvDistance, @NonNull TextView tvDistanceUnit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.segment = segment;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentDistanceBinding bind(@NonNull View rootView) {
    int id;
    // For example, a root that holds segment and tvDistance but neither tvDistanceUnit nor tvTitle
    // fails at the third check, leaving id at tvDistanceUnit, so that is the name reported.
    missingId: {
      id = R.id.segment;
      SegmentView segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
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

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a ConstraintLayout but
      // has all its children throws ClassCastException instead of taking the NullPointerException
      // path.
      return new SegmentDistanceBinding((ConstraintLayout) rootView, segment, tvDistance,
          tvDistanceUnit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
