/*
 * Binds a LinearLayout-rooted favorite row made of a FlexboxLayout of lines, action and favorite
 * icons, subtitle and title texts, and a divider. bind searches the children one id at a time and
 * throws a NullPointerException naming the first missing id; otherwise it constructs the binding.
 * The root is exposed both as rootView and as the field root, because bind passes the one cast
 * view for both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class FavoriteLinesRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout favoriteLines;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView favoriteIcon;

  /**
   * Holds the same instance as rootView whenever the binding comes from bind.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public FavoriteLinesRowBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout favoriteLines, @NonNull ImageView actionIcon,
      @NonNull ImageView favoriteIcon, @NonNull LinearLayout root,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull View divider) {
    this.rootView = rootView;
    this.favoriteLines = favoriteLines;
    this.actionIcon = actionIcon;
    this.favoriteIcon = favoriteIcon;
    this.root = root;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if flFavoriteLines is present but ivShowFavoriteAction is absent, the second check
   * breaks out with id set to R.id.ivShowFavoriteAction, and none of the later ids are looked up.
   */
  @NonNull
  public static FavoriteLinesRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.flFavoriteLines;
      FlexboxLayout favoriteLines = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLines == null) {
        break missingId;
      }

      id = R.id.ivShowFavoriteAction;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.ivShowFavoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, but only once flFavoriteLines and
      // both icons have been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvShowFavoriteSubTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tvShowFavoriteTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vShowFavoriteDivider;
      View vShowFavoriteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vShowFavoriteDivider == null) {
        break missingId;
      }

      return new FavoriteLinesRowBinding((LinearLayout) rootView, favoriteLines, actionIcon,
          favoriteIcon, root, subTitle, title, vShowFavoriteDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
