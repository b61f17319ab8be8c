/*
 * Gives typed access to a layout rooted in a LinearLayout. bind finds each required child view by
 * id in a fixed order and throws a NullPointerException naming the first one that is absent.
 * Otherwise it hands the views to the constructor, which keeps the root and the views it has
 * fields for.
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

public final class FuelInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View segment;

  @NonNull
  public final TextView tvFuel;

  @NonNull
  public final TextView tvNumberPlate;

  @NonNull
  public final TextView tvOperator;

  /**
   * Arguments are positional, and tvFuel, tvNumberPlate and tvOperator share the TextView type.
   * Swapping them in bind's call compiles but binds the wrong view to each field.
   */
  public FuelInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFuel,
      @NonNull View segment, @NonNull TextView tvFuel, @NonNull TextView tvNumberPlate,
      @NonNull TextView tvOperator) {
    this.rootView = rootView;
    this.segment = segment;
    this.tvFuel = tvFuel;
    this.tvNumberPlate = tvNumberPlate;
    this.tvOperator = tvOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order ivFuel, segment, tvFuel, tvNumberPlate, tvOperator, and that order
   * decides which id the error names when several views are missing.
   */
  @NonNull
  public static FuelInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivFuel;
      ImageView ivFuel = ViewBindings.findChildViewById(rootView, id);
      if (ivFuel == null) {
        break missingId;
      }

      id = R.id.segment;
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvFuel;
      TextView tvFuel = ViewBindings.findChildViewById(rootView, id);
      if (tvFuel == null) {
        break missingId;
      }

      id = R.id.tvNumberPlate;
      TextView tvNumberPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberPlate == null) {
        break missingId;
      }

      id = R.id.tvOperator;
      TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvOperator == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a wrong root type surfaces as a ClassCastException
      // only once all children have been found.
      return new FuelInfoBinding((LinearLayout) rootView, ivFuel, segment, tvFuel, tvNumberPlate,
          tvOperator);
    }
    // id holds the value set by the step that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
