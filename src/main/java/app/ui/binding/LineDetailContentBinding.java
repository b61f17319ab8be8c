/*
 * Binds the line detail content, rooted at a FrameLayout. It covers a list, a progress container,
 * an error row with an underlined reload text, and an end-segment block. The end-segment block is
 * bound through LineEndSegmentBinding, so this binding holds a nested binding rather than a plain
 * view. bind resolves the views in a fixed order and throws naming the first id it cannot find.
 * There is no inflate method, so callers pass an already inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class LineDetailContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLineDetail;

  /**
   * Nested binding for the end-segment block. Its inner views are reached through it, for example
   * llLineStopEnd.tvLineTowards.
   */
  @NonNull
  public final LineEndSegmentBinding llLineStopEnd;

  @NonNull
  public final RelativeLayout rlProgressContainer;

  @NonNull
  public final RecyclerView rvLineDetail;

  @NonNull
  public final UnderlineTextView tvLineBeadErrorReload;

  @NonNull
  public final LinearLayout vgLineBeadError;

  public LineDetailContentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llLineDetail, @NonNull LineEndSegmentBinding lineEndSegment,
      @NonNull ProgressBar pbLineDetail, @NonNull RelativeLayout rlProgressContainer,
      @NonNull RecyclerView rvLineDetail, @NonNull UnderlineTextView tvLineBeadErrorReload,
      @NonNull LinearLayout vgLineBeadError) {
    this.rootView = rootView;
    this.llLineDetail = llLineDetail;
    this.llLineStopEnd = lineEndSegment;
    this.rlProgressContainer = rlProgressContainer;
    this.rvLineDetail = rvLineDetail;
    this.tvLineBeadErrorReload = tvLineBeadErrorReload;
    this.vgLineBeadError = vgLineBeadError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineDetailContentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llLineDetail;
      LinearLayout llLineDetail = ViewBindings.findChildViewById(rootView, id);
      if (llLineDetail == null) {
        break missingId;
      }

      id = R.id.ll_line_stop_end;
      // Looked up as a plain View because only its subtree matters here.
      // LineEndSegmentBinding.bind casts it to LinearLayout itself.
      View llLineStopEnd = ViewBindings.findChildViewById(rootView, id);
      if (llLineStopEnd == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A view missing inside the end-segment
      // block therefore throws with that inner id, even if pbLineDetail is also absent.
      LineEndSegmentBinding lineEndSegment = LineEndSegmentBinding.bind(llLineStopEnd);

      id = R.id.pbLineDetail;
      ProgressBar pbLineDetail = ViewBindings.findChildViewById(rootView, id);
      if (pbLineDetail == null) {
        break missingId;
      }

      id = R.id.rlProgressContainer;
      RelativeLayout rlProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressContainer == null) {
        break missingId;
      }

      id = R.id.rv_line_detail;
      RecyclerView rvLineDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvLineDetail == null) {
        break missingId;
      }

      id = R.id.tvLineBeadErrorReload;
      UnderlineTextView tvLineBeadErrorReload = ViewBindings.findChildViewById(rootView, id);
      if (tvLineBeadErrorReload == null) {
        break missingId;
      }

      id = R.id.vgLineBeadError;
      LinearLayout vgLineBeadError = ViewBindings.findChildViewById(rootView, id);
      if (vgLineBeadError == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException even
      // after every lookup succeeded.
      return new LineDetailContentBinding((FrameLayout) rootView, llLineDetail, lineEndSegment,
          pbLineDetail, rlProgressContainer, rvLineDetail, tvLineBeadErrorReload, vgLineBeadError);
    }
    // Only the first absent id is reported. If both rlProgressContainer and vgLineBeadError are
    // missing, the message names rlProgressContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
