/*
 * View binding for the activity_service_contact_infopoint layout. inflate builds the view tree and
 * passes it to bind, which looks up the progress bar, the Epoxy list and the inner LinearLayout by
 * id and keeps them as fields. The layout's root must itself be a LinearLayout, and all three ids
 * must be present, or bind throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for activity_service_contact_infopoint.
 */
public final class ActivityServiceContactInfopointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbServiceInfopoint;

  @NonNull
  public final EpoxyRecyclerView rvServiceInfopoints;

  @NonNull
  public final LinearLayout vgServiceInfopointRoot;

  private ActivityServiceContactInfopointBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pbServiceInfopoint, @NonNull EpoxyRecyclerView rvServiceInfopoints, @NonNull LinearLayout vgServiceInfopointRoot) {
    this.rootView = rootView;
    this.pbServiceInfopoint = pbServiceInfopoint;
    this.rvServiceInfopoints = rvServiceInfopoints;
    this.vgServiceInfopointRoot = vgServiceInfopointRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceContactInfopointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityServiceContactInfopointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_contact_infopoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceContactInfopointBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup. After a break out of missingId it therefore
    // names the view that was not found, and the labeled block stands in for nested ifs.
    int id = 0;
    missingId: {
      id = R.id.pbServiceInfopoint;
      ProgressBar pbServiceInfopoint = ViewBindings.findChildViewById(rootView, id);
      if (pbServiceInfopoint == null) {
        break missingId;
      }
      id = R.id.rvServiceInfopoints;
      EpoxyRecyclerView rvServiceInfopoints = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceInfopoints == null) {
        break missingId;
      }
      id = R.id.vgServiceInfopointRoot;
      LinearLayout vgServiceInfopointRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceInfopointRoot == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityServiceContactInfopointBinding((LinearLayout) rootView, pbServiceInfopoint, rvServiceInfopoints, vgServiceInfopointRoot);
    }
    // Turns the id into its resource name for the message, for example the qualified name of
    // rvServiceInfopoints when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
