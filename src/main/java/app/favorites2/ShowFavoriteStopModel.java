/*
 * Describes one favorite entry for an Epoxy list, drawn with the item_favorite_show layout through
 * an ItemViewHolder. It fills the item and favoriteListener fields of FavoriteLinesModel through
 * chained setters and adds four optional lifecycle listeners. A controller takes the model in
 * through addTo, which records its state; from then on each setter goes through onMutation, and
 * the pre- and post-bind hooks recheck that state. The model must therefore be fully configured
 * before it is added. equals and hashCode decide whether two list builds show the same row: the
 * item is compared by value, but listeners only by whether they are set.
 */
package app.favorites2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.favorites.model.FavoriteModel;
import at.upstream.linzmobil.R;

import app.favorites.FavoriteActionListener;
import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Each fluent override only calls the superclass version and returns this, so a chain such as
 * setItem(...).id(...).show() keeps this concrete type.
 */
public class ShowFavoriteStopModel extends FavoriteLinesModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Runs after each bind when not null. Only its presence feeds equals and hashCode, so replacing
   * one listener with another does not count as a change to the model.
   */
  public OnModelBoundListener<ShowFavoriteStopModel, ItemViewHolder> onBindListener_Epoxy_GeneratedModel;

  /**
   * Runs after the superclass unbind has finished; compared by presence only, like the other
   * listeners.
   */
  public OnModelUnboundListener<ShowFavoriteStopModel, ItemViewHolder> onUnbindListener_Epoxy_GeneratedModel;

  /**
   * Receives visibility state codes before the superclass handles them.
   */
  public OnModelVisibilityStateChangedListener<ShowFavoriteStopModel, ItemViewHolder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;

  /**
   * Receives visible sizes and percentages before the superclass handles them.
   */
  public OnModelVisibilityChangedListener<ShowFavoriteStopModel, ItemViewHolder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo must run first so the model is in the controller; addWithDebugValidation then
    // records the current state, which the bind hooks compare against later.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShowFavoriteStopModel)) return false;
    // Superclass state such as id and layout is compared first, and a mismatch there ends the
    // check.
    if (!super.equals(o)) return false;
    ShowFavoriteStopModel that = (ShowFavoriteStopModel) o;
    // Listeners match when both are set or both are null, whatever objects they are.
    if ((onBindListener_Epoxy_GeneratedModel == null) != (that.onBindListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_Epoxy_GeneratedModel == null) != (that.onUnbindListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    // The item is compared by value, and two null items count as equal.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // favoriteListener, like the lifecycle listeners, counts only by presence, so a new listener
    // on an otherwise equal model is not seen as a change.
    return (favoriteListener == null) == (that.favoriteListener == null);
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds a term, wrapping on int overflow. For example, with a
    // superclass hash of 0 and only onBindListener set, the result is 31^5 = 28629151; with only
    // favoriteListener set, it is 1.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (favoriteListener == null ? 0 : 1);
    return result;
  }

  public ShowFavoriteStopModel setFavoriteListener(FavoriteActionListener favoriteListener) {
    // onMutation runs before the assignment so that a model already added to a controller is
    // rejected before its field changes.
    onMutation();
    this.favoriteListener = favoriteListener;
    return this;
  }

  @Override
  public ShowFavoriteStopModel hide() {
    super.hide();
    return this;
  }

  @Override
  public ShowFavoriteStopModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShowFavoriteStopModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ShowFavoriteStopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShowFavoriteStopModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ShowFavoriteStopModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public String toString() {
    // Lists only the two data fields, then appends the superclass text.
    return "ShowFavoriteStopModel_{" + "item=" + item + ", favoriteListener=" + favoriteListener + "}" + super.toString();
  }

  @Override
  public ShowFavoriteStopModel id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  public ShowFavoriteStopModel setItem(FavoriteModel item) {
    // Same guard as setFavoriteListener: the item may change only before the model is added.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public ShowFavoriteStopModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ShowFavoriteStopModel show() {
    super.show();
    return this;
  }

  @Override
  public ShowFavoriteStopModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ShowFavoriteStopModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call builds a fresh, empty holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    // The listener runs first, so if it changes the model, the check that follows reports the
    // change.
    if (onBindListener_Epoxy_GeneratedModel != null) {
      onBindListener_Epoxy_GeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    // Catches setters called after addTo but before the first bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener sees the event before the superclass does.
    if (onVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Unlike bind and visibility, the superclass runs first and the listener is told afterwards.
    super.unbind(object);
    if (onUnbindListener_Epoxy_GeneratedModel != null) {
      onUnbindListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used when no layout has been set through layout(int).
    return R.layout.item_favorite_show;
  }
}
