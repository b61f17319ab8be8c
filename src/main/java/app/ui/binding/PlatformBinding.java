/*
 * Binds the single TextView of the view_platform layout. inflate adds the layout's views directly
 * to a required parent and binds that parent, so the binding's root is the caller's ViewGroup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import java.util.Objects;

public final class PlatformBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvPlatform;

  public PlatformBinding(@NonNull View rootView, @NonNull TextView tvPlatform) {
    this.rootView = rootView;
    this.tvPlatform = tvPlatform;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatformBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null. A null parent fails here with a NullPointerException whose message
    // is "parent", before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.view_platform, parent);
    // bind searches parent's children for tvPlatform, so the parent itself becomes rootView and
    // getRoot returns it.
    return bind(parent);
  }

  @NonNull
  public static PlatformBinding bind(@NonNull View rootView) {
    // This layout has a single required child, so no labelled block is used: a missing tvPlatform
    // throws immediately. rootView is not cast, so any View type is accepted as the root.
    int id = R.id.tvPlatform;
    TextView tvPlatform = ViewBindings.findChildViewById(rootView, id);
    if (tvPlatform == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PlatformBinding(rootView, tvPlatform);
  }
}
