/*
 * Binds a RelativeLayout-rooted layout with two progress bars, a list of line favorites and two
 * text views. bind checks seven child ids in a fixed order and aborts on the first absent one with
 * a NullPointerException naming it. The constructor then assigns the root and five of the
 * looked-up views to fields. The rootLayout argument it receives is the same object as the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class FavoriteMonitorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbFavoriteStop;

  @NonNull
  public final ProgressBar pbMonitorFavoriteSave;

  @NonNull
  public final RecyclerView rvLineFavorites;

  @NonNull
  public final TextView tvErrorFavoriteStop;

  @NonNull
  public final TextView tvMonitorFavoriteSave;

  /**
   * Several parameters share a type, such as the two ProgressBars and the two TextViews, so a call
   * with swapped arguments still compiles. Callers must keep this exact order.
   */
  public FavoriteMonitorBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flMonitorFavoriteSave,
      @NonNull LinearLayout llFavoriteStopButtons, @NonNull ProgressBar pbFavoriteStop,
      @NonNull ProgressBar pbMonitorFavoriteSave, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvLineFavorites, @NonNull TextView tvErrorFavoriteStop,
      @NonNull TextView tvMonitorFavoriteSave) {
    this.rootView = rootView;
    this.pbFavoriteStop = pbFavoriteStop;
    this.pbMonitorFavoriteSave = pbMonitorFavoriteSave;
    this.rvLineFavorites = rvLineFavorites;
    this.tvErrorFavoriteStop = tvErrorFavoriteStop;
    this.tvMonitorFavoriteSave = tvMonitorFavoriteSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteMonitorBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in this order, and the first null breaks out with id still holding that
    // view's id. For example, if the frame and linear layout exist but pbFavoriteStop does not,
    // the third check breaks and the message names pbFavoriteStop, even if later views are also
    // absent.
    missingId: {
      id = R.id.fl_monitor_favorite_save;
      FrameLayout flMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (flMonitorFavoriteSave == null) {
        break missingId;
      }

      id = R.id.ll_favorite_stop_buttons;
      LinearLayout llFavoriteStopButtons = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteStopButtons == null) {
        break missingId;
      }

      id = R.id.pbFavoriteStop;
      ProgressBar pbFavoriteStop = ViewBindings.findChildViewById(rootView, id);
      if (pbFavoriteStop == null) {
        break missingId;
      }

      id = R.id.pb_monitor_favorite_save;
      ProgressBar pbMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (pbMonitorFavoriteSave == null) {
        break missingId;
      }

      // The cast sits after four lookups. A root that is not a RelativeLayout passes those checks
      // and then throws ClassCastException here, while a missing earlier view is reported first.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_line_favorites;
      RecyclerView rvLineFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvLineFavorites == null) {
        break missingId;
      }

      id = R.id.tvErrorFavoriteStop;
      TextView tvErrorFavoriteStop = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorFavoriteStop == null) {
        break missingId;
      }

      id = R.id.tv_monitor_favorite_save;
      TextView tvMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorFavoriteSave == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so it and rootLayout refer to the same
      // object.
      return new FavoriteMonitorBinding((RelativeLayout) rootView, flMonitorFavoriteSave,
          llFavoriteStopButtons, pbFavoriteStop, pbMonitorFavoriteSave, rootLayout, rvLineFavorites,
          tvErrorFavoriteStop, tvMonitorFavoriteSave);
    }
    // Reached only through a break, and id is always an R.id value at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
