/*
 * Binds a layout with a ConstraintLayout root and three required children: an ImageView, a
 * TextView and a WebView. bind looks them up in a fixed order, stops at the first one not found
 * and throws a NullPointerException naming it; otherwise it builds the binding with all three.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class MonitorDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDetailListIcon;

  @NonNull
  public final TextView tvMonitorDetail;

  @NonNull
  public final WebView wvMonitorDetail;

  public MonitorDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDetailListIcon, @NonNull TextView tvMonitorDetail,
      @NonNull WebView wvMonitorDetail) {
    this.rootView = rootView;
    this.ivDetailListIcon = ivDetailListIcon;
    this.tvMonitorDetail = tvMonitorDetail;
    this.wvMonitorDetail = wvMonitorDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorDetailBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    missingId: {
      // Lookups run icon, then text, then web view; if the icon and the web view are both missing,
      // only iv_detail_list_icon is reported.
      id = R.id.iv_detail_list_icon;
      ImageView ivDetailListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailListIcon == null) {
        break missingId;
      }

      id = R.id.tvMonitorDetail;
      TextView tvMonitorDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorDetail == null) {
        break missingId;
      }

      id = R.id.wvMonitorDetail;
      WebView wvMonitorDetail = ViewBindings.findChildViewById(rootView, id);
      if (wvMonitorDetail == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new MonitorDetailBinding((ConstraintLayout) rootView, ivDetailListIcon,
          tvMonitorDetail, wvMonitorDetail);
    }
    // getResourceName turns the int id into its full resource name, so when the web view is the
    // one missing the message ends in id/wvMonitorDetail rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
