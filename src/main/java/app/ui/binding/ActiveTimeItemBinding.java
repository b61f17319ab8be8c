/*
 * Wraps an inflated list-item view and exposes its check box, edit container and icon, progress
 * bar, two text views and item divider as typed final fields. The static bind method is the entry
 * point: it resolves each child by resource id in a fixed order and passes the results to the
 * constructor. getRoot returns the same ConstraintLayout the binding was built with. No field
 * changes after construction, so one instance stays tied to one view tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ActiveTimeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbActive;

  @NonNull
  public final ConstraintLayout clEdit;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ProgressBar pbActive;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vItemDivider;

  // vVerticalDivider is looked up and passed in, but not kept
  public ActiveTimeItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbActive,
      @NonNull ConstraintLayout clEdit, @NonNull ImageView ivEdit, @NonNull ProgressBar pbActive,
      @NonNull TextView tvDays, @NonNull TextView tvTime, @NonNull View vItemDivider,
      @NonNull View vVerticalDivider) {
    this.rootView = rootView;
    this.cbActive = cbActive;
    this.clEdit = clEdit;
    this.ivEdit = ivEdit;
    this.pbActive = pbActive;
    this.tvDays = tvDays;
    this.tvTime = tvTime;
    this.vItemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves the children one by one inside the labeled block. id is updated before each lookup,
   * so when a lookup returns null and breaks out, id names exactly that child. Lookups search the
   * views below rootView, not rootView itself. rootView must be a ConstraintLayout, or the cast at
   * the end throws ClassCastException.
   */
  @NonNull
  public static ActiveTimeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbActive;
      CheckBox cbActive = ViewBindings.findChildViewById(rootView, id);
      if (cbActive == null) {
        break missingId;
      }

      id = R.id.clEdit;
      ConstraintLayout clEdit = ViewBindings.findChildViewById(rootView, id);
      if (clEdit == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.pbActive;
      ProgressBar pbActive = ViewBindings.findChildViewById(rootView, id);
      if (pbActive == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      // The vertical divider is still a required child: a layout without it makes bind throw, even
      // though the binding keeps no field for it.
      id = R.id.vVerticalDivider;
      View vVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vVerticalDivider == null) {
        break missingId;
      }

      return new ActiveTimeItemBinding((ConstraintLayout) rootView, cbActive, clEdit, ivEdit,
          pbActive, tvDays, tvTime, vItemDivider, vVerticalDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
