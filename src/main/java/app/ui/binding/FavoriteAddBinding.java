/*
 * Binds a favorite-editing form to typed fields: a scroll view holding name and address text
 * inputs, an icon grid and a save label. bind checks eleven child ids in a fixed order and throws
 * on the first one absent, naming it by resource name. On success it passes every view it found,
 * together with the root, to the constructor. The fields are final, so a binding keeps pointing at
 * the views that existed when bind ran.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FavoriteAddBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText etFavoriteAddress;

  @NonNull
  public final TextInputEditText etFavoriteName;

  @NonNull
  public final RecyclerView favoritesAddIconGrid;

  @NonNull
  public final TextView tvLocationFavoriteSave;

  public FavoriteAddBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etFavoriteAddress, @NonNull TextInputEditText etFavoriteName,
      @NonNull RecyclerView favoritesAddIconGrid, @NonNull FrameLayout flLocationFavoriteSave,
      @NonNull LinearLayout llFavoriteStopsButtons, @NonNull LinearLayout llLocationData,
      @NonNull ProgressBar pbLocationFavoriteSave, @NonNull ScrollView scFavoriteStopsScroll,
      @NonNull TextInputLayout tilFavoriteAddress, @NonNull TextInputLayout tilFavoriteName,
      @NonNull TextView tvFavoriteIcon, @NonNull TextView tvLocationFavoriteSave) {
    this.rootView = rootView;
    this.etFavoriteAddress = etFavoriteAddress;
    this.etFavoriteName = etFavoriteName;
    this.favoritesAddIconGrid = favoritesAddIconGrid;
    this.tvLocationFavoriteSave = tvLocationFavoriteSave;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteAddBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break out of this block leaves id set to the view that
    // was not found.
    missingId: {
      id = R.id.et_favorite_address;
      TextInputEditText etFavoriteAddress = ViewBindings.findChildViewById(rootView, id);
      if (etFavoriteAddress == null) {
        break missingId;
      }

      id = R.id.et_favorite_name;
      TextInputEditText etFavoriteName = ViewBindings.findChildViewById(rootView, id);
      if (etFavoriteName == null) {
        break missingId;
      }

      id = R.id.favorites_add_icon_grid;
      // findChildViewById is generic, so the result is cast to RecyclerView on assignment. A view
      // with this id but of another class throws ClassCastException here rather than taking the
      // missing-view path.
      RecyclerView favoritesAddIconGrid = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAddIconGrid == null) {
        break missingId;
      }

      id = R.id.fl_location_favorite_save;
      FrameLayout flLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (flLocationFavoriteSave == null) {
        break missingId;
      }

      id = R.id.ll_favorite_stops_buttons;
      LinearLayout llFavoriteStopsButtons = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteStopsButtons == null) {
        break missingId;
      }

      id = R.id.ll_location_data;
      LinearLayout llLocationData = ViewBindings.findChildViewById(rootView, id);
      if (llLocationData == null) {
        break missingId;
      }

      id = R.id.pb_location_favorite_save;
      ProgressBar pbLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (pbLocationFavoriteSave == null) {
        break missingId;
      }

      // There is no id lookup here. This argument is the root itself cast to ScrollView, so it
      // cannot be missing, but the cast throws ClassCastException if the layout root is another
      // type.
      ScrollView scFavoriteStopsScroll = (ScrollView) rootView;

      id = R.id.til_favorite_address;
      TextInputLayout tilFavoriteAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilFavoriteAddress == null) {
        break missingId;
      }

      id = R.id.til_favorite_name;
      TextInputLayout tilFavoriteName = ViewBindings.findChildViewById(rootView, id);
      if (tilFavoriteName == null) {
        break missingId;
      }

      id = R.id.tv_favorite_icon;
      TextView tvFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.tv_location_favorite_save;
      TextView tvLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFavoriteSave == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeeded. The root is cast again for the
      // rootView parameter, so both ScrollView arguments are the same object.
      return new FavoriteAddBinding((ScrollView) rootView, etFavoriteAddress, etFavoriteName,
          favoritesAddIconGrid, flLocationFavoriteSave, llFavoriteStopsButtons, llLocationData,
          pbLocationFavoriteSave, scFavoriteStopsScroll, tilFavoriteAddress, tilFavoriteName,
          tvFavoriteIcon, tvLocationFavoriteSave);
    }
    // The error path is reached only through a break. getResourceName gives the full package, type
    // and entry name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
