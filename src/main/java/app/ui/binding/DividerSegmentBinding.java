/*
 * Gives typed access to a row layout's divider and segment views. The static bind looks up each
 * child by id and stops at the first one absent. If both are found, it builds the binding around
 * the root cast to LinearLayout, and getRoot hands that root back.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class DividerSegmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View segment;

  public DividerSegmentBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View segment) {
    this.rootView = rootView;
    this.divider = divider;
    this.segment = segment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerSegmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends any failed lookup to the shared error path below. At that point id
    // still holds the id that was not found, so the message names the missing view.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.segment;
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DividerSegmentBinding((LinearLayout) rootView, divider, segment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
