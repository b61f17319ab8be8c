/*
 * Binds a side navigation drawer with a ScrollView root to typed fields. These are an image view,
 * three text views for app version, branch name and server version, and ten NavigationDrawerItem
 * entries. bind looks up all fourteen ids in a fixed order and throws on the first missing one
 * with its resource name. Otherwise it stores every view found, one field per lookup, and getRoot
 * returns the ScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.NavigationDrawerItem;
import at.upstream.linzmobil.R;

public final class NavigationDrawerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView ndAppVersion;

  @NonNull
  public final TextView ndBranchName;

  /**
   * Entries of the project's NavigationDrawerItem type start here. If the layout declares a
   * different class under one of these ids, bind fails with ClassCastException rather than through
   * the missing-id path.
   */
  @NonNull
  public final NavigationDrawerItem ndDisruption;

  @NonNull
  public final NavigationDrawerItem ndFavorites;

  @NonNull
  public final NavigationDrawerItem ndLines;

  @NonNull
  public final NavigationDrawerItem ndLogin;

  @NonNull
  public final NavigationDrawerItem ndMobilityservices;

  @NonNull
  public final NavigationDrawerItem ndNotifications;

  @NonNull
  public final NavigationDrawerItem ndRoute;

  @NonNull
  public final TextView ndServerVersion;

  @NonNull
  public final NavigationDrawerItem ndService;

  @NonNull
  public final NavigationDrawerItem ndSettings;

  @NonNull
  public final NavigationDrawerItem ndTickets;

  /**
   * Parameters are ordered alphabetically by field name, matching the order of the lookups in
   * bind. Ten NavigationDrawerItem parameters share a type, so a swapped argument would compile
   * and wire the wrong entry.
   */
  public NavigationDrawerBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull TextView ndAppVersion, @NonNull TextView ndBranchName,
      @NonNull NavigationDrawerItem ndDisruption, @NonNull NavigationDrawerItem ndFavorites,
      @NonNull NavigationDrawerItem ndLines, @NonNull NavigationDrawerItem ndLogin,
      @NonNull NavigationDrawerItem ndMobilityservices,
      @NonNull NavigationDrawerItem ndNotifications, @NonNull NavigationDrawerItem ndRoute,
      @NonNull TextView ndServerVersion, @NonNull NavigationDrawerItem ndService,
      @NonNull NavigationDrawerItem ndSettings, @NonNull NavigationDrawerItem ndTickets) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ndAppVersion = ndAppVersion;
    this.ndBranchName = ndBranchName;
    this.ndDisruption = ndDisruption;
    this.ndFavorites = ndFavorites;
    this.ndLines = ndLines;
    this.ndLogin = ndLogin;
    this.ndMobilityservices = ndMobilityservices;
    this.ndNotifications = ndNotifications;
    this.ndRoute = ndRoute;
    this.ndServerVersion = ndServerVersion;
    this.ndService = ndService;
    this.ndSettings = ndSettings;
    this.ndTickets = ndTickets;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below first records its id, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ndAppVersion;
      TextView ndAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (ndAppVersion == null) {
        break missingId;
      }

      id = R.id.ndBranchName;
      TextView ndBranchName = ViewBindings.findChildViewById(rootView, id);
      if (ndBranchName == null) {
        break missingId;
      }

      // Resource ids switch to underscore style from here while field names stay camel case. Match
      // them against the layout by the id string, not the field name.
      id = R.id.nd_disruption;
      NavigationDrawerItem ndDisruption = ViewBindings.findChildViewById(rootView, id);
      if (ndDisruption == null) {
        break missingId;
      }

      id = R.id.nd_favorites;
      NavigationDrawerItem ndFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ndFavorites == null) {
        break missingId;
      }

      id = R.id.nd_lines;
      NavigationDrawerItem ndLines = ViewBindings.findChildViewById(rootView, id);
      if (ndLines == null) {
        break missingId;
      }

      id = R.id.nd_login;
      NavigationDrawerItem ndLogin = ViewBindings.findChildViewById(rootView, id);
      if (ndLogin == null) {
        break missingId;
      }

      id = R.id.nd_mobilityservices;
      NavigationDrawerItem ndMobilityservices = ViewBindings.findChildViewById(rootView, id);
      if (ndMobilityservices == null) {
        break missingId;
      }

      id = R.id.nd_notifications;
      NavigationDrawerItem ndNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ndNotifications == null) {
        break missingId;
      }

      id = R.id.nd_route;
      NavigationDrawerItem ndRoute = ViewBindings.findChildViewById(rootView, id);
      if (ndRoute == null) {
        break missingId;
      }

      // This text view sits between the route and service entries because the order follows field
      // names alphabetically, not view type.
      id = R.id.ndServerVersion;
      TextView ndServerVersion = ViewBindings.findChildViewById(rootView, id);
      if (ndServerVersion == null) {
        break missingId;
      }

      id = R.id.nd_service;
      NavigationDrawerItem ndService = ViewBindings.findChildViewById(rootView, id);
      if (ndService == null) {
        break missingId;
      }

      id = R.id.nd_settings;
      NavigationDrawerItem ndSettings = ViewBindings.findChildViewById(rootView, id);
      if (ndSettings == null) {
        break missingId;
      }

      id = R.id.nd_tickets;
      NavigationDrawerItem ndTickets = ViewBindings.findChildViewById(rootView, id);
      if (ndTickets == null) {
        break missingId;
      }

      // This point is reached only when all fourteen views exist. The root cast throws
      // ClassCastException if the drawer layout root is not a ScrollView.
      return new NavigationDrawerBinding((ScrollView) rootView, imageView, ndAppVersion,
          ndBranchName, ndDisruption, ndFavorites, ndLines, ndLogin, ndMobilityservices,
          ndNotifications, ndRoute, ndServerVersion, ndService, ndSettings, ndTickets);
    }
    // getResourceName turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
