/*
 * Binds a row of five mode icons (bike, car, favorite, pt and walk) inside a LinearLayout root.
 * bind looks each one up in that order and throws naming the first that is absent. All five are
 * exposed as fields, so callers reach each icon without searching the tree again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TransportModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBike;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPt;

  @NonNull
  public final ImageView ivWalk;

  /**
   * The parameters match the field order and bind's lookup order, so each argument lands in the
   * field of the same name.
   */
  public TransportModeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBike,
      @NonNull ImageView ivCar, @NonNull ImageView ivFavorite, @NonNull ImageView ivPt,
      @NonNull ImageView ivWalk) {
    this.rootView = rootView;
    this.ivBike = ivBike;
    this.ivCar = ivCar;
    this.ivFavorite = ivFavorite;
    this.ivPt = ivPt;
    this.ivWalk = ivWalk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportModeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Only the first gap is reported. If ivCar and ivWalk are both absent, the message names
    // ivCar, and ivFavorite, ivPt and ivWalk are never searched.
    missingId: {
      id = R.id.ivBike;
      ImageView ivBike = ViewBindings.findChildViewById(rootView, id);
      if (ivBike == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivPt;
      ImageView ivPt = ViewBindings.findChildViewById(rootView, id);
      if (ivPt == null) {
        break missingId;
      }

      id = R.id.ivWalk;
      ImageView ivWalk = ViewBindings.findChildViewById(rootView, id);
      if (ivWalk == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A different root class throws ClassCastException
      // even though all five icons were found.
      return new TransportModeBinding((LinearLayout) rootView, ivBike, ivCar, ivFavorite, ivPt,
          ivWalk);
    }
    // getResourceName turns the unresolved id into a package:type/entry string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
