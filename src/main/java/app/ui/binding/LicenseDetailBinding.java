/*
 * Holds the two text views of one license entry, the license text and its URL, built from
 * R.layout.item_license_detail. inflate creates the tree and passes it to bind. bind requires both
 * children by id and a LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LicenseDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView licenseUrl;

  public LicenseDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView license,
      @NonNull TextView licenseUrl) {
    this.rootView = rootView;
    this.license = license;
    this.licenseUrl = licenseUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent gives the root LayoutParams of the parent's type. The view is added only when
   * attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static LicenseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_license_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // tvLicense is checked before tvLicenseUrl, so it is the one reported when both are missing.
      id = R.id.tvLicense;
      TextView license = ViewBindings.findChildViewById(rootView, id);
      if (license == null) {
        break missingId;
      }

      id = R.id.tvLicenseUrl;
      TextView licenseUrl = ViewBindings.findChildViewById(rootView, id);
      if (licenseUrl == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LicenseDetailBinding((LinearLayout) rootView, license, licenseUrl);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
