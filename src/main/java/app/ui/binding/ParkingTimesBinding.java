/*
 * Binds a LinearLayout-rooted block that holds a segment view and three minute TextViews. bind
 * looks up the four children in sequence and throws a NullPointerException naming the first
 * missing id. Otherwise it hands the found views to the constructor, which keeps each one in a
 * public final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ParkingTimesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so callers need a cast before using any widget-specific method on it.
   */
  @NonNull
  public final View segment;

  @NonNull
  public final TextView findParkingMinutes;

  @NonNull
  public final TextView walkToCarMinutes;

  @NonNull
  public final TextView walkToDestinationMinutes;

  public ParkingTimesBinding(@NonNull LinearLayout rootView, @NonNull View segment,
      @NonNull TextView findParkingMinutes, @NonNull TextView walkToCarMinutes,
      @NonNull TextView walkToDestinationMinutes) {
    this.rootView = rootView;
    this.segment = segment;
    this.findParkingMinutes = findParkingMinutes;
    this.walkToCarMinutes = walkToCarMinutes;
    this.walkToDestinationMinutes = walkToDestinationMinutes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingTimesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // segment is searched first, so if it is missing the exception names segment even when the
      // minute texts are also absent.
      id = R.id.segment;
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvFindParkingSpaceMinutes;
      TextView tvFindParkingSpaceMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvFindParkingSpaceMinutes == null) {
        break missingId;
      }

      id = R.id.tvWalkToCarMinutes;
      TextView tvWalkToCarMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkToCarMinutes == null) {
        break missingId;
      }

      id = R.id.tvWalkToDestinationMinutes;
      TextView tvWalkToDestinationMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvWalkToDestinationMinutes == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order. The three TextView parameters share a
      // type, so swapping them would still compile and would put values into the wrong slots.
      return new ParkingTimesBinding((LinearLayout) rootView, segment, tvFindParkingSpaceMinutes,
          tvWalkToCarMinutes, tvWalkToDestinationMinutes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
