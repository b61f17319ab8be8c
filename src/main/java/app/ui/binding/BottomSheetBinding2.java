/*
 * Binds a LinearLayout-rooted bottom sheet layout to typed fields. bind looks up a view stub, an
 * Epoxy list and two grapple views by resource id, and the constructor stores them together with
 * the root. Lookups run in a fixed order and stop at the first absent view, whose resource name
 * goes into a NullPointerException. On success every field is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class BottomSheetBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewStub headerStub;

  @NonNull
  public final RelativeLayout vBottomSheetGrappleBar;

  @NonNull
  public final EpoxyRecyclerView rvBottomSheet;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View vBottomSheetGrapple;

  public BottomSheetBinding2(@NonNull LinearLayout rootView, @NonNull ViewStub headerStub,
      @NonNull LinearLayout container, @NonNull EpoxyRecyclerView rvBottomSheet,
      @NonNull View vBottomSheetGrapple, @NonNull RelativeLayout vBottomSheetGrappleBar) {
    this.rootView = rootView;
    this.headerStub = headerStub;
    this.vBottomSheetGrappleBar = vBottomSheetGrappleBar;
    this.rvBottomSheet = rvBottomSheet;
    this.container = container;
    this.vBottomSheetGrapple = vBottomSheetGrapple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding2 bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so the
    // error below names only the first missing view. If rvBottomSheet and both grapple views are
    // absent, the message names rvBottomSheet.
    missingId: {
      id = R.id.headerStub;
      ViewStub headerStub = ViewBindings.findChildViewById(rootView, id);
      if (headerStub == null) {
        break missingId;
      }

      // This cast runs after the stub is found, so a root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rvBottomSheet;
      EpoxyRecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      id = R.id.vBottomSheetGrapple;
      View vBottomSheetGrapple = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSheetGrapple == null) {
        break missingId;
      }

      id = R.id.vBottomSheetGrappleBar;
      RelativeLayout vBottomSheetGrappleBar = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSheetGrappleBar == null) {
        break missingId;
      }

      return new BottomSheetBinding2((LinearLayout) rootView, headerStub, container,
          rvBottomSheet, vBottomSheetGrapple, vBottomSheetGrappleBar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
