/*
 * Binds a LinearLayout row of four required icons found by R.id.ivBike, ivCar, ivFavorite and
 * ivPt. bind looks them up in that order and throws naming the first one missing; otherwise it
 * casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TransportIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field name differs from its id: the view found by R.id.ivBike is stored here, and the one
   * found by R.id.ivCar lands in carIcon.
   */
  @NonNull
  public final ImageView bikeIcon;

  @NonNull
  public final ImageView carIcon;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPt;

  public TransportIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBike,
      @NonNull ImageView ivCar, @NonNull ImageView ivFavorite, @NonNull ImageView ivPt) {
    this.rootView = rootView;
    this.bikeIcon = ivBike;
    this.carIcon = ivCar;
    this.ivFavorite = ivFavorite;
    this.ivPt = ivPt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportIconsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it on the missing icon for the exception
    // below.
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

      // The constructor's parameter order maps ivBike to bikeIcon and ivCar to carIcon; a root
      // that is not a LinearLayout fails the cast here.
      return new TransportIconsBinding((LinearLayout) rootView, ivBike, ivCar, ivFavorite, ivPt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
