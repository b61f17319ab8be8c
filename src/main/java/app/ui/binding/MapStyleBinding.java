/*
 * Binds a map style picker with a ConstraintLayout root. bind resolves a preview image, four radio
 * buttons and a radio group in that order and throws on the first one absent, naming it by
 * resource name. The binding exposes the preview image and the radio group as typed fields next to
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MapStyleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMapPreview;

  @NonNull
  public final RadioGroup rgMapStyle;

  public MapStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMapPreview, @NonNull RadioButton rbBasemap,
      @NonNull RadioButton rbGoogleDetailed, @NonNull RadioButton rbGoogleSatellite,
      @NonNull RadioButton rbGoogleSimple, @NonNull RadioGroup rgMapStyle) {
    this.rootView = rootView;
    this.ivMapPreview = ivMapPreview;
    this.rgMapStyle = rgMapStyle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapStyleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the name of the missing
    // view ready for the message.
    missingId: {
      id = R.id.ivMapPreview;
      AppCompatImageView ivMapPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreview == null) {
        break missingId;
      }

      id = R.id.rbBasemap;
      RadioButton rbBasemap = ViewBindings.findChildViewById(rootView, id);
      if (rbBasemap == null) {
        break missingId;
      }

      id = R.id.rbGoogleDetailed;
      RadioButton rbGoogleDetailed = ViewBindings.findChildViewById(rootView, id);
      if (rbGoogleDetailed == null) {
        break missingId;
      }

      id = R.id.rbGoogleSatellite;
      RadioButton rbGoogleSatellite = ViewBindings.findChildViewById(rootView, id);
      if (rbGoogleSatellite == null) {
        break missingId;
      }

      id = R.id.rbGoogleSimple;
      RadioButton rbGoogleSimple = ViewBindings.findChildViewById(rootView, id);
      if (rbGoogleSimple == null) {
        break missingId;
      }

      // The group is looked up after the buttons. When several views are missing, the error
      // reports only the first absent one in this order.
      id = R.id.rgMapStyle;
      RadioGroup rgMapStyle = ViewBindings.findChildViewById(rootView, id);
      if (rgMapStyle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MapStyleBinding((ConstraintLayout) rootView, ivMapPreview, rbBasemap,
          rbGoogleDetailed, rbGoogleSatellite, rbGoogleSimple, rgMapStyle);
    }
    // This is reached only through a break, after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
