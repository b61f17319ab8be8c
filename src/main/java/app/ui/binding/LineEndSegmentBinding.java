/*
 * Binds the end-segment block of a line: a card, arrow and action icons, a segment icon, and three
 * texts for a line title, a segment label and a direction. bind checks eight ids in declaration
 * order, including a divider view, and throws naming the first one that is absent. It has no
 * inflate method. LineDetailContentBinding.bind calls it on the block found inside its own layout,
 * so errors here surface through that call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LineEndSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cvLineEndSegment;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLineDetailAction;

  @NonNull
  public final ImageView ivLineEndSegment;

  @NonNull
  public final TextView tvLineDetailStopEndLineTitle;

  @NonNull
  public final TextView tvLineEndSegment;

  @NonNull
  public final TextView tvLineTowards;

  public LineEndSegmentBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvLineEndSegment, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLineDetailAction, @NonNull ImageView ivLineEndSegment,
      @NonNull TextView tvLineDetailStopEndLineTitle, @NonNull TextView tvLineEndSegment,
      @NonNull TextView tvLineTowards, @NonNull View vLineDetailActionDivider) {
    this.rootView = rootView;
    this.cvLineEndSegment = cvLineEndSegment;
    this.ivArrow = ivArrow;
    this.ivLineDetailAction = ivLineDetailAction;
    this.ivLineEndSegment = ivLineEndSegment;
    this.tvLineDetailStopEndLineTitle = tvLineDetailStopEndLineTitle;
    this.tvLineEndSegment = tvLineEndSegment;
    this.tvLineTowards = tvLineTowards;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineEndSegmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Ids are checked top to bottom. With ivArrow and tvLineTowards both absent, id is left at
    // ivArrow's id, and that is the name in the exception.
    missingId: {
      id = R.id.cvLineEndSegment;
      CardView cvLineEndSegment = ViewBindings.findChildViewById(rootView, id);
      if (cvLineEndSegment == null) {
        break missingId;
      }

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

      id = R.id.ivLineEndSegment;
      ImageView ivLineEndSegment = ViewBindings.findChildViewById(rootView, id);
      if (ivLineEndSegment == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of an unrelated class under this id fails with
      // ClassCastException at the assignment rather than returning null.
      id = R.id.tvLineDetailStopEndLineTitle;
      TextView tvLineDetailStopEndLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineDetailStopEndLineTitle == null) {
        break missingId;
      }

      id = R.id.tvLineEndSegment;
      TextView tvLineEndSegment = ViewBindings.findChildViewById(rootView, id);
      if (tvLineEndSegment == null) {
        break missingId;
      }

      id = R.id.tvLineTowards;
      TextView tvLineTowards = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTowards == null) {
        break missingId;
      }

      // Checked last, so a missing divider is reported only when all seven earlier ids resolved.
      id = R.id.vLineDetailActionDivider;
      View vLineDetailActionDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLineDetailActionDivider == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout. When reached through LineDetailContentBinding, the
      // root is the view found under ll_line_stop_end.
      return new LineEndSegmentBinding((LinearLayout) rootView, cvLineEndSegment, ivArrow,
          ivLineDetailAction, ivLineEndSegment, tvLineDetailStopEndLineTitle, tvLineEndSegment,
          tvLineTowards, vLineDetailActionDivider);
    }
    // The resource name of the first unresolved id becomes the message suffix; nothing is
    // partially bound or returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
