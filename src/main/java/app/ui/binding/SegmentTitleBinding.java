/*
 * Binds a ConstraintLayout-rooted title row made of a SegmentView, a title text, an info icon, an
 * info text, a divider and a Barrier. bind requires all six children, looks them up in order and
 * throws a NullPointerException with the resource name of the first one missing. The constructor
 * then maps the incoming info views onto the fields ivInfo and tvInfo.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.SegmentView;
import at.upstream.linzmobil.R;

public final class SegmentTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final SegmentView segment;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter names differ from the field names: infoIcon is stored in ivInfo and infoText in
   * tvInfo.
   */
  public SegmentTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ImageView infoIcon, @NonNull ConstraintLayout root,
      @NonNull SegmentView segment, @NonNull Barrier titleLine, @NonNull TextView infoText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.ivInfo = infoIcon;
    this.segment = segment;
    this.tvInfo = infoText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once divider and ivInfo have been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.segment;
      SegmentView segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      // The Barrier must exist as a child with this id, or binding fails here even though it shows
      // no content.
      id = R.id.title_line;
      Barrier titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Example: if only tvTitle is absent, five lookups succeed and the break leaves id at
      // R.id.tvTitle for the message.
      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new SegmentTitleBinding((ConstraintLayout) rootView, divider, infoIcon, root, segment,
          titleLine, infoText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
