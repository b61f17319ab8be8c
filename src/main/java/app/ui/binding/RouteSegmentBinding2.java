/*
 * Binds an icon and a text for a route segment. inflate attaches R.layout.view_route_segment to
 * the caller's parent and then binds with that parent as the root. bind accepts any View and never
 * casts it, so the root can be of any type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import java.util.Objects;

public final class RouteSegmentBinding2 implements ViewBinding {
  /**
   * Typed as plain View; after inflate it is the caller's parent, not a view created from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView segmentIcon;

  @NonNull
  public final TextView segmentText;

  public RouteSegmentBinding2(@NonNull View rootView, @NonNull ImageView segmentIcon,
      @NonNull TextView segmentText) {
    this.rootView = rootView;
    this.segmentIcon = segmentIcon;
    this.segmentText = segmentText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is checked up front because the two-argument inflate attaches its result to that
   * parent.
   */
  @NonNull
  public static RouteSegmentBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_route_segment, parent);
    // Binding parent means the ids are searched among all of parent's descendants, not only the
    // views this layout just added.
    return bind(parent);
  }

  @NonNull
  public static RouteSegmentBinding2 bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivSegment;
      ImageView segmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (segmentIcon == null) {
        break missingId;
      }

      id = R.id.tvSegment;
      TextView segmentText = ViewBindings.findChildViewById(rootView, id);
      if (segmentText == null) {
        break missingId;
      }

      return new RouteSegmentBinding2(rootView, segmentIcon, segmentText);
    }
    // Only reached through a break, with id naming the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
