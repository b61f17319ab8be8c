/*
 * Holds typed references to the views of one direction row: image views, text views, a
 * ConstraintLayout and several plain views. Unlike most bindings here, inflate adds the layout's
 * views straight into the given parent and then binds that parent, so the parent becomes rootView.
 * bind checks all thirteen children in a fixed order and throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class DirectionLineBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivRealtime1;

  @NonNull
  public final ImageView ivRealtime2;

  @NonNull
  public final ImageView ivTrafficInfo;

  @NonNull
  public final ConstraintLayout llDirection;

  @NonNull
  public final TextView tvTowardsTime1;

  @NonNull
  public final TextView tvTowardsTime2;

  @NonNull
  public final TextView tvTowardsTimeUnit;

  @NonNull
  public final TextView tvTowardsTitle;

  @NonNull
  public final TextView tvTowardsTitle2;

  /**
   * Declared as a plain View, so any view type carrying this id passes bind, and callers get only
   * View methods.
   */
  @NonNull
  public final View vBarrierFree1;

  @NonNull
  public final View vBarrierFree2;

  @NonNull
  public final View vDivTime;

  @NonNull
  public final View vDivTowards;

  public DirectionLineBinding(@NonNull View rootView, @NonNull ImageView ivRealtime1,
      @NonNull ImageView ivRealtime2, @NonNull ImageView ivTrafficInfo,
      @NonNull ConstraintLayout llDirection, @NonNull TextView tvTowardsTime1,
      @NonNull TextView tvTowardsTime2, @NonNull TextView tvTowardsTimeUnit,
      @NonNull TextView tvTowardsTitle, @NonNull TextView tvTowardsTitle2,
      @NonNull View vBarrierFree1, @NonNull View vBarrierFree2, @NonNull View vDivTime,
      @NonNull View vDivTowards) {
    this.rootView = rootView;
    this.ivRealtime1 = ivRealtime1;
    this.ivRealtime2 = ivRealtime2;
    this.ivTrafficInfo = ivTrafficInfo;
    this.llDirection = llDirection;
    this.tvTowardsTime1 = tvTowardsTime1;
    this.tvTowardsTime2 = tvTowardsTime2;
    this.tvTowardsTimeUnit = tvTowardsTimeUnit;
    this.tvTowardsTitle = tvTowardsTitle;
    this.tvTowardsTitle2 = tvTowardsTitle2;
    this.vBarrierFree1 = vBarrierFree1;
    this.vBarrierFree2 = vBarrierFree2;
    this.vDivTime = vDivTime;
    this.vDivTowards = vDivTowards;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is kept as a plain View without a cast, so unlike the other bindings no
   * ClassCastException can arise here.
   */
  @NonNull
  public static DirectionLineBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If ivTrafficInfo is missing, id still holds R.id.ivTrafficInfo
    // when the break lands, and the ten later lookups are skipped.
    missingId: {
      id = R.id.ivRealtime1;
      ImageView ivRealtime1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRealtime1 == null) {
        break missingId;
      }

      id = R.id.ivRealtime2;
      ImageView ivRealtime2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRealtime2 == null) {
        break missingId;
      }

      id = R.id.ivTrafficInfo;
      ImageView ivTrafficInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrafficInfo == null) {
        break missingId;
      }

      id = R.id.llDirection;
      ConstraintLayout llDirection = ViewBindings.findChildViewById(rootView, id);
      if (llDirection == null) {
        break missingId;
      }

      id = R.id.tvTowardsTime1;
      TextView tvTowardsTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTowardsTime1 == null) {
        break missingId;
      }

      id = R.id.tvTowardsTime2;
      TextView tvTowardsTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTowardsTime2 == null) {
        break missingId;
      }

      id = R.id.tvTowardsTimeUnit;
      TextView tvTowardsTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTowardsTimeUnit == null) {
        break missingId;
      }

      id = R.id.tvTowardsTitle;
      TextView tvTowardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTowardsTitle == null) {
        break missingId;
      }

      id = R.id.tvTowardsTitle2;
      TextView tvTowardsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTowardsTitle2 == null) {
        break missingId;
      }

      id = R.id.vBarrierFree1;
      View vBarrierFree1 = ViewBindings.findChildViewById(rootView, id);
      if (vBarrierFree1 == null) {
        break missingId;
      }

      id = R.id.vBarrierFree2;
      View vBarrierFree2 = ViewBindings.findChildViewById(rootView, id);
      if (vBarrierFree2 == null) {
        break missingId;
      }

      id = R.id.vDivTime;
      View vDivTime = ViewBindings.findChildViewById(rootView, id);
      if (vDivTime == null) {
        break missingId;
      }

      id = R.id.vDivTowards;
      View vDivTowards = ViewBindings.findChildViewById(rootView, id);
      if (vDivTowards == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly. Swapping two same-typed arguments,
      // such as the two time TextViews, would compile but bind the wrong views.
      return new DirectionLineBinding(rootView, ivRealtime1, ivRealtime2, ivTrafficInfo,
          llDirection, tvTowardsTime1, tvTowardsTime2, tvTowardsTimeUnit, tvTowardsTitle,
          tvTowardsTitle2, vBarrierFree1, vBarrierFree2, vDivTime, vDivTowards);
    }
    // Only a break reaches here, so the message names the first child found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DirectionLineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A runtime check, because @NonNull alone does not stop a null parent; the message names the
    // parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater adds the inflated views to parent, so bind searches
    // parent and the binding's root is parent itself. Calling this twice on one parent adds the
    // views twice.
    inflater.inflate(R.layout.view_direction_line, parent);
    return bind(parent);
  }
}
