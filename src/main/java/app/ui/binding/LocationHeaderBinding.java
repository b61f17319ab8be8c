/*
 * Binds a FrameLayout-rooted header that holds a back icon and two location texts inside a
 * LinearLayout. bind casts the root first and then finds four children in order. On the first
 * missing child it throws a NullPointerException naming that resource; otherwise it returns a
 * binding whose fields hold the header, the icon and both texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LocationHeaderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView locationFrom;

  @NonNull
  public final TextView locationTo;

  /**
   * bind passes the same FrameLayout as both rootView and root.
   */
  public LocationHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull LinearLayout header, @NonNull ImageView backIcon,
      @NonNull TextView locationFrom, @NonNull TextView locationTo) {
    this.rootView = rootView;
    this.header = header;
    this.backIcon = backIcon;
    this.locationFrom = locationFrom;
    this.locationTo = locationTo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong type fails with
      // ClassCastException even when every child is present.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvLocationFrom;
      TextView tvLocationFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFrom == null) {
        break missingId;
      }

      // tvLocationTo is checked last. If only it is missing, the three successful lookups are
      // discarded and the exception names tvLocationTo.
      id = R.id.tvLocationTo;
      TextView tvLocationTo = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTo == null) {
        break missingId;
      }

      return new LocationHeaderBinding((FrameLayout) rootView, root, header, ivBack, tvLocationFrom,
          tvLocationTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
