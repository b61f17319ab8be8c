/*
 * Binds a maneuver row: a LinearLayout root holding an icon, a segment view and a text. bind finds
 * the three children in icon, segment, text order. The first one not found is reported through its
 * resource name in a NullPointerException. Otherwise the views go to the constructor together with
 * the root.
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

public final class ManeuverSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView maneuverIcon;

  /**
   * Typed as a plain View, so a view of any widget class that carries this id satisfies the
   * lookup.
   */
  @NonNull
  public final View segment;

  @NonNull
  public final TextView maneuverText;

  public ManeuverSegmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView maneuverIcon,
      @NonNull View segment, @NonNull TextView maneuverText) {
    this.rootView = rootView;
    this.maneuverIcon = maneuverIcon;
    this.segment = segment;
    this.maneuverText = maneuverText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManeuverSegmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this labeled block, so the return inside it is reached only
    // after all three lookups succeed.
    missingId: {
      id = R.id.ivManeuvre;
      ImageView maneuverIcon = ViewBindings.findChildViewById(rootView, id);
      if (maneuverIcon == null) {
        break missingId;
      }

      id = R.id.segment;
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvManeuvre;
      TextView maneuverText = ViewBindings.findChildViewById(rootView, id);
      if (maneuverText == null) {
        break missingId;
      }

      return new ManeuverSegmentBinding((LinearLayout) rootView, maneuverIcon, segment,
          maneuverText);
    }
    // getResourceName gives the full "package:type/entry" form of the id that failed; for example,
    // a missing tvManeuvre produces a message ending in "id/tvManeuvre".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
