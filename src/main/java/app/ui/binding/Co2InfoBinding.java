/*
 * Binds a LinearLayout-rooted layout that shows a CO2 figure alongside distance, time and info
 * texts and their icons. bind checks eight child ids one after another and stops at the first one
 * absent, reporting it by resource name in a NullPointerException. When all eight exist it passes
 * every view to the constructor, which stores the root, the CO2 icon, the info row and the four
 * texts as final fields. Callers read those fields after one successful bind, and nothing is
 * looked up again.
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

public final class Co2InfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView co2Icon;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView co2Text;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView timeText;

  /**
   * Receives the views located by bind, in the order they are searched. Several parameters share a
   * type, so arguments swapped in the call in bind would still compile.
   */
  public Co2InfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView co2Icon,
      @NonNull ImageView distanceIcon, @NonNull ImageView infoIcon,
      @NonNull LinearLayout infoLayout, @NonNull TextView co2Text,
      @NonNull TextView distanceText, @NonNull TextView infoText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.co2Icon = co2Icon;
    this.infoLayout = infoLayout;
    this.co2Text = co2Text;
    this.distanceText = distanceText;
    this.infoText = infoText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Co2InfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivCo2;
      ImageView ivCo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCo2 == null) {
        break missingId;
      }

      id = R.id.ivDistance;
      ImageView ivDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivDistance == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvCo2;
      TextView tvCo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCo2 == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast succeeds only when the bound view is a LinearLayout. Any other root type throws
      // ClassCastException here, after every child has already been found.
      return new Co2InfoBinding((LinearLayout) rootView, ivCo2, ivDistance, ivInfo, llInfo, tvCo2,
          tvDistance, tvInfo, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
