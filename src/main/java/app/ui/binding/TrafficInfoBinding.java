/*
 * View binding of item_monitor_traffic_info_detail, exposing its ConstraintLayout root and five
 * child views. The inflate overloads inflate the layout and end in bind, which finds the children
 * in a fixed order and builds the binding only if each is present, else throws naming the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for item_monitor_traffic_info_detail.
 */
public final class TrafficInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvStatus;

  private TrafficInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivInfo, @NonNull TextView tvDescription, @NonNull TextView tvEndDate, @NonNull TextView tvReason, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.tvDescription = tvDescription;
    this.tvEndDate = tvEndDate;
    this.tvReason = tvReason;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching happens below when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_monitor_traffic_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficInfoBinding bind(@NonNull View rootView) {
    // The 0 is never read; each break comes right after id is set to the failing lookup.
    int id = 0;
    // A break skips the return and reaches the throw with id naming the missing view.
    missingId: {
      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      id = R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }
      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }
      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      // Reached only with all five views found; the root must be a ConstraintLayout.
      return new TrafficInfoBinding((ConstraintLayout) rootView, ivInfo, tvDescription, tvEndDate, tvReason, tvStatus);
    }
    // Example: ivInfo and tvDescription found, tvEndDate absent: id is R.id.tvEndDate, and
    // tvReason and tvStatus are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
