/*
 * Gives typed access to views inside a ConstraintLayout-rooted layout. bind looks up five required
 * children by id, one after another, and passes them to the constructor, which keeps the root and
 * the two TextViews. The first id that cannot be found ends the lookup and becomes a
 * NullPointerException naming that id's resource, so no binding object is created.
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

import at.upstream.linzmobil.R;

public final class AddressTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvTime;

  public AddressTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier contentBarrier, @NonNull View divider, @NonNull ImageView segment,
      @NonNull TextView tvAddress, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressTimeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Ids are tried in the order contentBarrier, divider, segment, tvAddress, tvTime, and id
    // always holds the last one tried. If both divider and tvTime are absent, the error therefore
    // names divider.
    missingId: {
      id = R.id.contentBarrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.segment;
      ImageView segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that has all five children but
      // is not a ConstraintLayout fails here with a ClassCastException instead of the missing-view
      // message.
      return new AddressTimeBinding((ConstraintLayout) rootView, contentBarrier, divider, segment,
          tvAddress, tvTime);
    }
    // getResourceName returns the package:type/entry form, so a missing tvTime produces "Missing
    // required view with ID: <package>:id/tvTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
