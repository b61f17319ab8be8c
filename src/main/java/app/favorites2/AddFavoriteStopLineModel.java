/*
 * Describes one row on the Add Favorite screen that lists the directions of lines at a stop, on
 * top of FavoriteDirectionsModel, using the item_favorite_add_monitor_stop_line layout. Callers
 * supply the directions with setItems, the chosen ids with setFavoriteDirectionsList and a
 * FavoriteActionListener with setFavoriteListener, then add the model to an Epoxy controller.
 * Epoxy then drives handlePreBind, the base bind, handlePostBind and unbind. equals and hashCode
 * decide whether a rebuilt row must rebind: the direction list and selected ids are compared by
 * content, and listeners only by whether they are set.
 */
package app.favorites2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.favorites.FavoriteActionListener;
import app.offer.holder.ItemViewHolder;

import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/** A {@link FavoriteDirectionsModel} implementation for items representing lines at a
 * station listed on the Add Favorite screen. */
public class AddFavoriteStopLineModel extends FavoriteDirectionsModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Adds the model to the controller, then records its state so the bind-time checks can spot
   * later changes.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  /**
   * Both lists use List.equals, so two different list objects holding the same elements in the
   * same order match, but a reordered selection counts as a change. A null list never equals an
   * empty one. favoriteListener, like the four Epoxy listeners, is compared only by null-ness, so
   * passing a new listener object on each rebuild does not force a rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddFavoriteStopLineModel)) return false;
    if (!super.equals(o)) return false;
    AddFavoriteStopLineModel that = (AddFavoriteStopLineModel) o;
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
    if ((favoriteListener == null) != (that.favoriteListener == null)) {
      return false;
    }
    if (getSelectedIds() != null ? !getSelectedIds().equals(that.getSelectedIds()) : that.getSelectedIds() != null) {
      return false;
    }
    return true;
  }

  /**
   * Keeps the equals rule: content hashes for the lists, 1 or 0 for each listener. With base hash
   * h and only favoriteListener set, the steps give h*31^6 + 1, then h*31^7 + 31 after the null
   * selected ids add 0. An empty list adds 1 instead of 0.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (bindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (favoriteListener != null ? 1 : 0);
    result = 31 * result + (getSelectedIds() != null ? getSelectedIds().hashCode() : 0);
    return result;
  }

  /**
   * Fluent overrides call the base version and return this, so chained calls keep this type and
   * can reach the setters below.
   */
  @Override
  public AddFavoriteStopLineModel hide() {
    super.hide();
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel show() {
    super.show();
    return this;
  }

  /**
   * The selected ids are printed under the name favoriteDirectionsList, the name of their setter,
   * not the getter.
   */
  @Override
  public String toString() {
    return "AddFavoriteStopLineModel_{"
         + "item=" + item
         + ", favoriteListener=" + favoriteListener
         + ", favoriteDirectionsList=" + getSelectedIds()
         + "}"
         + super.toString();
  }

  @Override
  public AddFavoriteStopLineModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddFavoriteStopLineModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
       spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The parent is ignored; each holder is a new ItemViewHolder.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * The bind listener runs before validation, so any change it makes to the model is reported as a
   * change during bind.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Reports a setter called between addTo and binding, with the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener is told first, then the base class.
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
   * The base unbind finishes before the listener is called.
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
    return R.layout.item_favorite_add_monitor_stop_line;
  }

  /**
   * Public and set directly; null means no callback, and equals only checks whether it is null.
   */
  public OnModelBoundListener<AddFavoriteStopLineModel, ItemViewHolder> bindListener;

  public OnModelUnboundListener<AddFavoriteStopLineModel, ItemViewHolder> unbindListener;

  public OnModelVisibilityStateChangedListener<AddFavoriteStopLineModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<AddFavoriteStopLineModel, ItemViewHolder> visibilityListener;

  /**
   * Stores the given list reference as is, without a copy, after onMutation has had the chance to
   * flag a change to an already added model.
   */
  public AddFavoriteStopLineModel setItems(List<FavoriteDirectionModel> favorites) {
    onMutation();
    this.item = favorites;
    return this;
  }

  /**
   * Stored after onMutation; only whether it is null affects equals and hashCode.
   */
  public AddFavoriteStopLineModel setFavoriteListener(FavoriteActionListener
      favoriteListener) {
    onMutation();
    this.favoriteListener = favoriteListener;
    return this;
  }

  /**
   * Passes the ids to the base class's setSelectedIds, which equals and hashCode read back through
   * getSelectedIds.
   */
  public AddFavoriteStopLineModel setFavoriteDirectionsList(List<String> favoriteDirectionsList) {
    onMutation();
    super.setSelectedIds(favoriteDirectionsList);
    return this;
  }
}
