/*
 * Describes one station row on the Add Favorite screen, on top of FavoriteStopModel, using the
 * item_favorite_add_montior_station layout. Callers set the station with setItem, its checked
 * state with setFavorite and a FavoriteActionListener with setFavoriteListener, then add it to an
 * Epoxy controller. Epoxy calls handlePreBind, the base bind, handlePostBind and unbind, with the
 * optional listener fields invoked along the way. equals and hashCode let Epoxy's diff rebind the
 * row only when the station, the checked flag, or the presence of a listener changes.
 */
package app.favorites2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.favorites.FavoriteActionListener;
import app.offer.holder.ItemViewHolder;

import at.upstream.citymobil.feature.favorites.model.FavoriteModel;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/** A {@link FavoriteStopModel} implementation for station items on the Add Favorite screen. */
public class AddFavoriteStopModel extends FavoriteStopModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Adds the model, then records its state so later bind-time validation can detect a setter
   * called after adding.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  /**
   * The station item uses its own equals, with null equal only to null; the checked flag is
   * compared directly. Every listener counts only by whether it is set, so handing over a
   * different listener object alone does not make the row rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddFavoriteStopModel)) return false;
    if (!super.equals(o)) return false;
    AddFavoriteStopModel that = (AddFavoriteStopModel) o;
    if ((bindListener == null) != (that.bindListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (isChecked()!= that.isChecked()) {
      return false;
    }
    if ((favoriteListener == null) != (that.favoriteListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Follows the same fields as equals, with booleans and listeners as 1 or 0. With base hash h and
   * everything else null or false the result is h*31^7; checking the row adds exactly 31, because
   * two more multiply steps follow the checked flag's 1.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (bindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (isChecked() ? 1 : 0);
    result = 31 * result + (favoriteListener != null ? 1 : 0);
    return result;
  }

  /**
   * Fluent overrides call the base version and return this, so a chain stays typed as this class.
   */
  @Override
  public AddFavoriteStopModel hide() {
    super.hide();
    return this;
  }

  @Override
  public AddFavoriteStopModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddFavoriteStopModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddFavoriteStopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddFavoriteStopModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddFavoriteStopModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddFavoriteStopModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddFavoriteStopModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddFavoriteStopModel show() {
    super.show();
    return this;
  }

  /**
   * The checked state is printed under the name favorite, matching setFavorite.
   */
  @Override
  public String toString() {
    return "AddFavoriteStopModel_{"
         + "item=" + item
         + ", favorite=" + isChecked()
         + ", favoriteListener=" + favoriteListener
         + "}"
         + super.toString();
  }

  @Override
  public AddFavoriteStopModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddFavoriteStopModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
       spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The parent is not used; a new ItemViewHolder is made each time.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * The bind listener runs first, so validation afterwards reports any model change it made during
   * bind.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Flags a change made after addTo but before binding, with the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener sees the values before the base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * The listener is called only after the base unbind completes.
   */
  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_favorite_add_montior_station;
  }

  /**
   * Public and set directly; null means no callback.
   */
  public OnModelBoundListener<AddFavoriteStopModel, ItemViewHolder> bindListener;

  public OnModelUnboundListener<AddFavoriteStopModel, ItemViewHolder> unbindListener;

  public OnModelVisibilityStateChangedListener<AddFavoriteStopModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<AddFavoriteStopModel, ItemViewHolder> visibilityListener;

  /**
   * onMutation comes first so a change to a model already added can be flagged; the item is stored
   * by reference.
   */
  public AddFavoriteStopModel setItem(FavoriteModel item) {
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * Writes through the base class's setChecked, which equals, hashCode and toString read back with
   * isChecked.
   */
  public AddFavoriteStopModel setFavorite(boolean favorite) {
    onMutation();
    super.setChecked(favorite);
    return this;
  }

  /**
   * Only whether this is null takes part in equals and hashCode.
   */
  public AddFavoriteStopModel setFavoriteListener(FavoriteActionListener favoriteListener) {
    onMutation();
    this.favoriteListener = favoriteListener;
    return this;
  }
}
