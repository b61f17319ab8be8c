/*
 * Binds a title item with a ConstraintLayout root: a FlexboxLayout, two ImageViews, a LineView,
 * three TextViews and two divider views. bind looks up all nine children in a fixed order and
 * stops at the first one not found, throwing a NullPointerException with its resource name;
 * otherwise it hands them all to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Exposes the line view, the three texts and the item divider as final fields set once by the
 * constructor.
 */
public final class TitleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LineView lineView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final View vItemDivider;

  public TitleItemBinding(@NonNull ConstraintLayout rootView, @NonNull FlexboxLayout flTitle,
      @NonNull ImageView ivArrow, @NonNull ImageView ivEdit, @NonNull LineView lineView,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle, @NonNull TextView tvTitle2,
      @NonNull View vItemDivider, @NonNull View vVerticalDivider) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
    this.vItemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    missingId: {
      // flTitle is checked first; with both flTitle and ivArrow missing, the message names flTitle
      // only.
      id = R.id.flTitle;
      FlexboxLayout flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.lineView;
      // Typed as LineView; a view of another type under this id throws ClassCastException at this
      // assignment.
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // findChildViewById searches only under this root, so the same id name used in other layouts
      // does not clash.
      id = R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      id = R.id.vVerticalDivider;
      View vVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalDivider == null) {
        break missingId;
      }

      // Called only after all nine checks pass; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new TitleItemBinding((ConstraintLayout) rootView, flTitle, ivArrow, ivEdit, lineView,
          tvDescription, tvTitle, tvTitle2, vItemDivider, vVerticalDivider);
    }
    // The name is resolved only on failure, so a successful bind does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
