/*
 * Binds a location search header with a LinearLayout root. The header holds a search row, a
 * selected-location panel with title, distance and favorite controls, several icons and a divider.
 * bind looks up fourteen child ids one by one. It stops at the first missing one and reports its
 * resource name in a NullPointerException. It also reuses the root itself as one of the views
 * passed to the constructor. Only the root and twelve child views become public fields. They are
 * assigned once and never change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class SearchLocationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A RelativeLayout, unlike the LinearLayout containers below, so code that adjusts its
   * children's layout params must use RelativeLayout.LayoutParams.
   */
  @NonNull
  public final RelativeLayout favoriteContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView drawerIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView routeIcon;

  /**
   * The search row and the selected-location panel are separate containers; each is looked up and
   * exposed on its own.
   */
  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final LinearLayout selectedLocationContainer;

  /**
   * Nested inside or alongside the selected-location container under its own id; both ids must
   * exist in the layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout selectedLocationInner;

  @NonNull
  public final TextView addFavoriteText;

  @NonNull
  public final TextView locationDistanceText;

  @NonNull
  public final TextView locationTitleText;

  @NonNull
  public final TextView searchText;

  /**
   * Parameters follow the lookup order in bind, with the root passed twice: once as rootView and
   * once as searchLocationLayout.
   */
  public SearchLocationBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout favoriteContainer, @NonNull ImageView backIcon,
      @NonNull ImageView drawerIcon, @NonNull ImageView favoriteIcon, @NonNull ImageView routeIcon,
      @NonNull LinearLayout searchContainer, @NonNull LinearLayout selectedLocationContainer,
      @NonNull LinearLayout selectedLocationInner, @NonNull LinearLayout searchLocationLayout,
      @NonNull TextView addFavoriteText, @NonNull TextView locationDistanceText,
      @NonNull TextView locationTitleText, @NonNull TextView searchText, @NonNull View divider) {
    this.rootView = rootView;
    this.favoriteContainer = favoriteContainer;
    this.backIcon = backIcon;
    this.drawerIcon = drawerIcon;
    this.favoriteIcon = favoriteIcon;
    this.routeIcon = routeIcon;
    this.searchContainer = searchContainer;
    this.selectedLocationContainer = selectedLocationContainer;
    this.selectedLocationInner = selectedLocationInner;
    this.addFavoriteText = addFavoriteText;
    this.locationDistanceText = locationDistanceText;
    this.locationTitleText = locationTitleText;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Every failed check breaks to the code after this block; the return inside it runs only when
    // all fourteen lookups have succeeded.
    missingId: {
      id = R.id.favoriteContainer;
      RelativeLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivDrawer;
      ImageView drawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerIcon == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.ivSelLocRoute;
      ImageView routeIcon = ViewBindings.findChildViewById(rootView, id);
      if (routeIcon == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.llSelectedLocation;
      LinearLayout selectedLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedLocationContainer == null) {
        break missingId;
      }

      id = R.id.llSelectedLocationInner;
      LinearLayout selectedLocationInner = ViewBindings.findChildViewById(rootView, id);
      if (selectedLocationInner == null) {
        break missingId;
      }

      // Not a lookup: the root is cast directly, so id is not updated and the missing-view message
      // cannot name this view. A root of another type throws ClassCastException here. That happens
      // before the four text lookups, so an absent tvAddFavorite is never reported for such a
      // root.
      LinearLayout searchLocationLayout = (LinearLayout) rootView;

      id = R.id.tvAddFavorite;
      TextView addFavoriteText = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteText == null) {
        break missingId;
      }

      id = R.id.tvLocationDistance;
      TextView locationDistanceText = ViewBindings.findChildViewById(rootView, id);
      if (locationDistanceText == null) {
        break missingId;
      }

      id = R.id.tvLocationTitle;
      TextView locationTitleText = ViewBindings.findChildViewById(rootView, id);
      if (locationTitleText == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // A plain View type, so any widget carrying this id satisfies the check.
      id = R.id.vDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casts the same root object again; it is the same reference held in searchLocationLayout.
      return new SearchLocationBinding((LinearLayout) rootView, favoriteContainer, backIcon,
          drawerIcon, favoriteIcon, routeIcon, searchContainer, selectedLocationContainer,
          selectedLocationInner, searchLocationLayout, addFavoriteText, locationDistanceText,
          locationTitleText, searchText, divider);
    }
    // id still holds the last id assigned before the break; for example, a missing
    // llSelectedLocationInner produces a message naming that id, and no later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
