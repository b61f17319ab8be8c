/*
 * Epoxy list model for one favorite-location row. It carries an inherited FavoriteModel item and
 * FavoriteActionListener, and uses the item_favorite_show_location layout unless layout() sets
 * another. It passes bind, unbind and visibility events on to optional listeners. Each setter
 * calls onMutation before writing. equals and hashCode cover the item and whether each listener is
 * set, so Epoxy can spot changes made after the model was added to a controller.
 */
package app.favorites.epoxy;

import app.favorites.FavoriteActionListener;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class ShowFavoriteLocationModel
    extends FavoriteListItem
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callback run from handlePostBind. Only whether it is set counts in equals and
   * hashCode, not which instance it is.
   */
  public OnModelBoundListener<ShowFavoriteLocationModel, ItemViewHolder> onBoundListener;
  /**
   * Optional callback run in unbind, after super.unbind has returned.
   */
  public OnModelUnboundListener<ShowFavoriteLocationModel, ItemViewHolder> onUnboundListener;
  /**
   * Gets visibility state changes before the superclass handles them.
   */
  public OnModelVisibilityStateChangedListener<ShowFavoriteLocationModel, ItemViewHolder> visibilityStateListener;
  /**
   * Gets visibility size changes, with percentages and pixel sizes, before the superclass handles
   * them.
   */
  public OnModelVisibilityChangedListener<ShowFavoriteLocationModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first. addWithDebugValidation then ties the model to this controller, and
    // the pre-bind and post-bind validations below depend on that.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ShowFavoriteLocationModel)) return false;
    // The identity and subclass checks and super.equals settle the base state before this class's
    // own fields are compared.
    if (!super.equals(o)) return false;
    ShowFavoriteLocationModel that = (ShowFavoriteLocationModel) o;
    // Listeners match only on being null or not. Two models holding different non-null
    // onBoundListener lambdas are equal, so swapping a lambda alone does not look like a change
    // when models are compared.
    if ((onBoundListener == null) != (that.onBoundListener == null)) {
      return false;
    }
    if ((onUnboundListener == null) != (that.onUnboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    // The item is the only field compared by value, and two null items count as equal.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if ((favoriteListener == null) != (that.favoriteListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field by field, so equal models hash the same. Each listener adds 1 if set
    // and 0 if not, and the item adds its own hashCode. For example, with every listener null and
    // item null, each step is 31 * r + 0.
    int result = super.hashCode();
    result = 31 * result + (onBoundListener != null ? 1 : 0);
    result = 31 * result + (onUnboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (favoriteListener != null ? 1 : 0);
    return result;
  }

  public ShowFavoriteLocationModel setFavoriteListener(FavoriteActionListener favoriteListener) {
    // onMutation runs before the write, so Epoxy can report a change to a model already added to a
    // controller before the field is replaced.
    onMutation();
    this.favoriteListener = favoriteListener;
    return this;
  }

  /**
   * The hide, id, layout, show and spanSizeOverride overrides only call the superclass and return
   * this. They narrow the return type so chained calls keep this class.
   */
  @Override
  public ShowFavoriteLocationModel hide() {
    super.hide();
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel id(@Nullable Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public String toString() {
    return "ShowFavoriteLocationModel_{" + "item=" + item + ", favoriteListener=" + favoriteListener + "}" + super.toString();
  }

  public ShowFavoriteLocationModel setItem(FavoriteModel item) {
    // A new item changes both equals and hashCode, so it must not be set once the model has been
    // added.
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public ShowFavoriteLocationModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel show() {
    super.show();
    return this;
  }

  @Override
  public ShowFavoriteLocationModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ShowFavoriteLocationModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is ignored, and each call returns a new, empty holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(final ItemViewHolder holder, final int position) {
    // The listener runs before the check, so a model change the listener makes is caught with the
    // bind-call message.
    if (onBoundListener != null) {
      onBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Fails if the model's state differs from when it was added, for example after setItem was
    // called following addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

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

  @Override
  public void unbind(ItemViewHolder object) {
    // The superclass unbind completes before the listener is told.
    super.unbind(object);
    if (onUnboundListener != null) {
      onUnboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used only when no other resource has been set through layout().
    return R.layout.item_favorite_show_location;
  }
}
