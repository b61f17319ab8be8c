/*
 * Wraps the license layout, a LinearLayout root holding one RecyclerView, and exposes that list as
 * a field. Both inflate overloads end in bind, which looks the list up by id and either returns a
 * binding or throws naming the absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LicenseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLicense;

  public LicenseBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvLicense) {
    this.rootView = rootView;
    this.rvLicense = rvLicense;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent but false for attachment, so parent only supplies layout parameters.
   * When attachToParent is true, the root is added afterwards, and parent must then be non-null.
   */
  @NonNull
  public static LicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_license;
      RecyclerView rvLicense = ViewBindings.findChildViewById(rootView, id);
      if (rvLicense == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, before any binding
      // is built.
      return new LicenseBinding((LinearLayout) rootView, rvLicense);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
