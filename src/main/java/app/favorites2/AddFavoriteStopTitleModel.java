/*
 * Describes the title row on the Add Favorite screen, on top of SelectAllModel, using the
 * item_favorite_title layout. Callers set the title with setTitle, the select-all flag with
 * setSelectAll2 and a FavoriteActionListener with setFavoriteListener, then add the model to an
 * Epoxy controller. Epoxy runs handlePreBind, the base bind, handlePostBind and unbind, calling
 * the optional listener fields on the way. equals and hashCode compare title, subtitle and the
 * select-all flag by value, and listeners only by whether they are set, so Epoxy's diff rebinds
 * the row only when one of those changes.
 */
package app.favorites2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.favorites.FavoriteActionListener;
import app.offer.holder.ItemViewHolder;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/** A {@link SelectAllModel} implementation for title item on the Add Favorite screen. */
public class AddFavoriteStopTitleModel extends SelectAllModel implements GeneratedModel<ItemViewHolder> {

  /**
   * Adds the model, then records its state so the bind-time checks can tell if it changed
   * afterwards.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  /**
   * The title and the subtitle from getSubtitle are compared with String equals, with null equal
   * only to null; the select-all flag is compared directly. Listeners count only as set or unset.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddFavoriteStopTitleModel)) return false;
    if (!super.equals(o)) return false;
    AddFavoriteStopTitleModel that = (AddFavoriteStopTitleModel) o;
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
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
      return false;
    }
    if (isSelectAll()!= that.isSelectAll()) {
      return false;
    }
    if ((favoriteListener == null) != (that.favoriteListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fields as equals, booleans and listeners as 1 or 0. With base hash h, select-all
   * on and everything else null, the flag adds 1 at h*31^7, and the last step gives h*31^8 + 31,
   * wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (bindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (getSubtitle() != null ? getSubtitle().hashCode() : 0);
    result = 31 * result + (isSelectAll() ? 1 : 0);
    result = 31 * result + (favoriteListener != null ? 1 : 0);
    return result;
  }

  /**
   * Fluent overrides call the base version and return this, so chained calls keep this type and
   * reach the setters below.
   */
  @Override
  public AddFavoriteStopTitleModel hide() {
    super.hide();
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Shows title, subtitle, select-all flag and listener, then the base class's string.
   */
  @Override
  public String toString() {
    return "AddFavoriteStopTitleModel_{"
         + "title=" + title
         + ", subtitle=" + getSubtitle()
         + ", selectAll=" + isSelectAll()
         + ", favoriteListener=" + favoriteListener
         + "}"
         + super.toString();
  }

  @Override
  public AddFavoriteStopTitleModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel show() {
    super.show();
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddFavoriteStopTitleModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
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
   * The listener runs before validation, so a model change it makes is reported as a change during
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
   * Reports a setter called after addTo but before binding, with the position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener receives the values before the base class.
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
   * The listener is called after the base unbind has run.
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
    return R.layout.item_favorite_title;
  }

  /**
   * Public and set directly; null means no callback.
   */
  public OnModelBoundListener<AddFavoriteStopTitleModel, ItemViewHolder> bindListener;

  public OnModelUnboundListener<AddFavoriteStopTitleModel, ItemViewHolder> unbindListener;

  public OnModelVisibilityStateChangedListener<AddFavoriteStopTitleModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<AddFavoriteStopTitleModel, ItemViewHolder> visibilityListener;

  /**
   * onMutation runs before the write so a change to an already added model can be flagged.
   */
  public AddFavoriteStopTitleModel setTitle(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  /**
   * Only whether this is null affects equals and hashCode.
   */
  public AddFavoriteStopTitleModel setFavoriteListener(FavoriteActionListener favoriteListener) {
    onMutation();
    this.favoriteListener = favoriteListener;
    return this;
  }

  /**
   * Stores the flag through the base class's setSelectAll, read back by isSelectAll in equals,
   * hashCode and toString.
   */
  public AddFavoriteStopTitleModel setSelectAll2(boolean selectAll) {
    onMutation();
    super.setSelectAll(selectAll);
    return this;
  }
}
