/*
 * Binds a favorites screen with a RelativeLayout root to typed fields. These are two tab labels,
 * two frame containers, two recycler lists, two hint texts and an add-favorite label. bind looks
 * up ten ids in a fixed order and throws on the first one absent, reporting its resource name.
 * Otherwise it builds the binding through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.TabTextView;
import at.upstream.linzmobil.R;

public final class FavoriteTabsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flFavoriteLocations;

  @NonNull
  public final FrameLayout flFavoriteStops;

  @NonNull
  public final RecyclerView rvFavoriteLocations;

  @NonNull
  public final RecyclerView rvFavoriteStops;

  @NonNull
  public final TextView tvAddFavorite;

  /**
   * This field is of the project's TabTextView type. The lookup in bind therefore relies on the
   * layout declaring that class under this id.
   */
  @NonNull
  public final TabTextView tvFavoriteLocation;

  @NonNull
  public final TabTextView tvFavoriteMonitor;

  @NonNull
  public final TextView vgFavoriteLocationsHint;

  @NonNull
  public final TextView vgFavoriteStopsHint;

  /**
   * Several parameters share the same type. Arguments passed in the wrong order would still
   * compile but would wire the wrong views to fields, so the call in bind must follow this
   * parameter order.
   */
  public FavoriteTabsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout favoriteTabBar,
      @NonNull FrameLayout flFavoriteLocations, @NonNull FrameLayout flFavoriteStops,
      @NonNull RecyclerView rvFavoriteLocations, @NonNull RecyclerView rvFavoriteStops,
      @NonNull TextView tvAddFavorite, @NonNull TabTextView tvFavoriteLocation,
      @NonNull TabTextView tvFavoriteMonitor, @NonNull TextView vgFavoriteLocationsHint,
      @NonNull TextView vgFavoriteStopsHint) {
    this.rootView = rootView;
    this.flFavoriteLocations = flFavoriteLocations;
    this.flFavoriteStops = flFavoriteStops;
    this.rvFavoriteLocations = rvFavoriteLocations;
    this.rvFavoriteStops = rvFavoriteStops;
    this.tvAddFavorite = tvAddFavorite;
    this.tvFavoriteLocation = tvFavoriteLocation;
    this.tvFavoriteMonitor = tvFavoriteMonitor;
    this.vgFavoriteLocationsHint = vgFavoriteLocationsHint;
    this.vgFavoriteStopsHint = vgFavoriteStopsHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tab bar is checked first, so a layout lacking it fails before any other lookup runs.
      id = R.id.favorite_tab_bar;
      LinearLayout favoriteTabBar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTabBar == null) {
        break missingId;
      }

      id = R.id.fl_favorite_locations;
      FrameLayout flFavoriteLocations = ViewBindings.findChildViewById(rootView, id);
      if (flFavoriteLocations == null) {
        break missingId;
      }

      id = R.id.fl_favorite_stops;
      FrameLayout flFavoriteStops = ViewBindings.findChildViewById(rootView, id);
      if (flFavoriteStops == null) {
        break missingId;
      }

      id = R.id.rv_favorite_locations;
      RecyclerView rvFavoriteLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteLocations == null) {
        break missingId;
      }

      id = R.id.rv_favorite_stops;
      RecyclerView rvFavoriteStops = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoriteStops == null) {
        break missingId;
      }

      id = R.id.tv_add_favorite;
      TextView tvAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFavorite == null) {
        break missingId;
      }

      id = R.id.tv_favorite_location;
      // The generic lookup result is cast to TabTextView on assignment. If a plain TextView
      // carries this id, bind throws ClassCastException instead of the missing-view
      // NullPointerException.
      TabTextView tvFavoriteLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteLocation == null) {
        break missingId;
      }

      id = R.id.tv_favorite_monitor;
      TabTextView tvFavoriteMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteMonitor == null) {
        break missingId;
      }

      id = R.id.vg_favorite_locations_hint;
      TextView vgFavoriteLocationsHint = ViewBindings.findChildViewById(rootView, id);
      if (vgFavoriteLocationsHint == null) {
        break missingId;
      }

      id = R.id.vg_favorite_stops_hint;
      TextView vgFavoriteStopsHint = ViewBindings.findChildViewById(rootView, id);
      if (vgFavoriteStopsHint == null) {
        break missingId;
      }

      // This point is reached only when all ten views exist. The root cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      return new FavoriteTabsBinding((RelativeLayout) rootView, favoriteTabBar, flFavoriteLocations,
          flFavoriteStops, rvFavoriteLocations, rvFavoriteStops, tvAddFavorite, tvFavoriteLocation,
          tvFavoriteMonitor, vgFavoriteLocationsHint, vgFavoriteStopsHint);
    }
    // Builds the failure message from the id left over from the last attempted lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
