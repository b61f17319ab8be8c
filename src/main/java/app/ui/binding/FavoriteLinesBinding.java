/*
 * Binds a LinearLayout row that shows a title, a subtitle, a favorite icon, an action icon, a
 * FlexboxLayout of lines and a divider view. bind probes six child ids in turn and leaves the
 * labelled block at the first one missing, so the thrown message carries that id's resource name.
 * When every child exists, the views go to the constructor. It keeps the root, the FlexboxLayout,
 * both icons and both texts in public final fields, which callers read to fill the row.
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

public final class FavoriteLinesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout favoriteLines;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * bind passes the same cast LinearLayout as both rootView and root.
   */
  public FavoriteLinesBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout favoriteLines, @NonNull ImageView actionIcon,
      @NonNull ImageView favoriteIcon, @NonNull LinearLayout root,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull View divider) {
    this.rootView = rootView;
    this.favoriteLines = favoriteLines;
    this.actionIcon = actionIcon;
    this.favoriteIcon = favoriteIcon;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteLinesBinding bind(@NonNull View rootView) {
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

      // The cast sits between lookups. A root that is not a LinearLayout fails with
      // ClassCastException only after the three earlier children were found. If one of those three
      // is missing, the NullPointerException path is taken instead.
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

      // The divider is mandatory too: a layout without vShowFavoriteDivider fails binding even
      // when every text and icon check has passed.
      id = R.id.vShowFavoriteDivider;
      View vShowFavoriteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vShowFavoriteDivider == null) {
        break missingId;
      }

      return new FavoriteLinesBinding((LinearLayout) rootView, favoriteLines, actionIcon,
          favoriteIcon, root, subTitle, title, vShowFavoriteDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
