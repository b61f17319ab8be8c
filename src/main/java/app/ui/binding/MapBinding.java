/*
 * Binds a map screen: a frame-layout root with a compass image, a current-location image, a
 * controls layout and a FragmentContainerView under the map id. bind() needs all four children in
 * that order and throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivCurrLocation;

  @NonNull
  public final LinearLayout controls;

  /**
   * bind() requires the map container and passes it in here, but the binding keeps only the root,
   * the two images and the controls layout, the latter stored under the name controls.
   */
  public MapBinding(@NonNull FrameLayout rootView, @NonNull ImageView compass,
      @NonNull ImageView currentLocation, @NonNull LinearLayout llMapControls,
      @NonNull FragmentContainerView map) {
    this.rootView = rootView;
    this.ivCompass = compass;
    this.ivCurrLocation = currentLocation;
    this.controls = llMapControls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.ivCurrLocation;
      ImageView ivCurrLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrLocation == null) {
        break missingId;
      }

      id = R.id.llMapControls;
      LinearLayout llMapControls = ViewBindings.findChildViewById(rootView, id);
      if (llMapControls == null) {
        break missingId;
      }

      // As the last lookup, an absent map container is reported only when the compass, location
      // and controls views were all found.
      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all four lookups, so absent children are reported before a
      // wrong root type.
      return new MapBinding((FrameLayout) rootView, ivCompass, ivCurrLocation, llMapControls, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
