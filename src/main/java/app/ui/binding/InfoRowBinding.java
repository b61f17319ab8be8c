/*
 * View binding of item_service_contact_info, exposing its ConstraintLayout root and six child
 * views. The inflate overloads inflate the layout and end in bind, which looks the children up in
 * a fixed order and constructs the binding only once every one is found; otherwise it throws,
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for item_service_contact_info.
 */
public final class InfoRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAdditionalInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final View vHorizontalDivider;

  private InfoRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView info, @NonNull TextView title, @NonNull TextView tvAdditionalInfo, @NonNull TextView tvDescription, @NonNull View vHorizontalDivider) {
    this.rootView = rootView;
    this.icon = icon;
    this.info = info;
    this.title = title;
    this.tvAdditionalInfo = tvAdditionalInfo;
    this.tvDescription = tvDescription;
    this.vHorizontalDivider = vHorizontalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false so the inflater only borrows the parent for layout params; attachToParent
    // true then adds the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_service_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Initial 0 is never read, since every break follows an assignment of id.
    int id = 0;
    // A break jumps past the return to the throw, with id still set to the lookup that failed.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.tvAdditionalInfo;
      TextView tvAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalInfo == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      id = R.id.vHorizontalDivider;
      View vHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (vHorizontalDivider == null) {
        break missingId;
      }
      // Reached only with all six views present; the root must be a ConstraintLayout for this
      // cast.
      return new InfoRowBinding((ConstraintLayout) rootView, icon, info, title, tvAdditionalInfo, tvDescription, vHorizontalDivider);
    }
    // Example: icon and info found but title missing leaves id at R.id.title; later views are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
