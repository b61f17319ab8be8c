/*
 * View binding of item_service_infopoint, exposing its ConstraintLayout root and four child views.
 * The inflate overloads inflate the layout and end in bind, which finds the four children in a
 * fixed order and builds the binding only when each is present; otherwise it throws, naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for item_service_infopoint.
 */
public final class InfoPointBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flLines;

  @NonNull
  public final ImageView ivServiceInfopointRoute;

  @NonNull
  public final TextView tvOpeningTimes;

  @NonNull
  public final TextView tvTitle;

  private InfoPointBinding(@NonNull ConstraintLayout rootView, @NonNull FlexboxLayout flLines, @NonNull ImageView ivServiceInfopointRoute, @NonNull TextView tvOpeningTimes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flLines = flLines;
    this.ivServiceInfopointRoute = ivServiceInfopointRoute;
    this.tvOpeningTimes = tvOpeningTimes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the root below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_service_infopoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPointBinding bind(@NonNull View rootView) {
    // The 0 is never read: each break comes after id is set to the lookup that failed.
    int id = 0;
    // Any break leaves this block and skips the return, landing on the throw below with id naming
    // the missing view.
    missingId: {
      id = R.id.flLines;
      FlexboxLayout flLines = ViewBindings.findChildViewById(rootView, id);
      if (flLines == null) {
        break missingId;
      }
      id = R.id.ivServiceInfopointRoute;
      ImageView ivServiceInfopointRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceInfopointRoute == null) {
        break missingId;
      }
      id = R.id.tvOpeningTimes;
      TextView tvOpeningTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeningTimes == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      // Reached only when all four lookups found a view; the root must be a ConstraintLayout.
      return new InfoPointBinding((ConstraintLayout) rootView, flLines, ivServiceInfopointRoute, tvOpeningTimes, tvTitle);
    }
    // Example: flLines found but ivServiceInfopointRoute absent breaks with id at
    // R.id.ivServiceInfopointRoute, and the message names that resource; tvOpeningTimes and
    // tvTitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
