/*
 * Holds the hint text and the WebView of the planned disruption detail layout,
 * R.layout.activity_disruption_planned_detail. Either inflate overload creates the tree and passes
 * it to bind. bind requires both children by id and a LinearLayout root; a missing child raises a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class DisruptionPlannedDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDisruptionsPlannedHint;

  @NonNull
  public final WebView wvDisruptionDescription;

  public DisruptionPlannedDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
      @NonNull WebView webDescription) {
    this.rootView = rootView;
    this.tvDisruptionsPlannedHint = hint;
    this.wvDisruptionDescription = webDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes get no LayoutParams until the view is added
   * somewhere.
   */
  @NonNull
  public static DisruptionPlannedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisruptionPlannedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams of the parent's type;
    // attaching is the explicit step below.
    View root = inflater.inflate(R.layout.activity_disruption_planned_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisruptionPlannedDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_disruptions_planned_hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // Checked after the hint, so when both views are absent the hint's id is the one reported.
      id = R.id.wv_disruption_description;
      WebView webDescription = ViewBindings.findChildViewById(rootView, id);
      if (webDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new DisruptionPlannedDetailBinding((LinearLayout) rootView, hint, webDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
