/*
 * Describes one list row that shows a single string resource in the item_favorite_description
 * layout, on top of StringResModel and hooked into Epoxy through GeneratedModel. A controller sets
 * the text with setDescription and adds the model with addTo. Epoxy then calls handlePreBind, the
 * base bind, handlePostBind and later unbind, and the optional listener fields are called at those
 * points. equals and hashCode feed Epoxy's diffing, so a new text resource, or a listener being
 * set or cleared, makes the row rebind.
 */
package app.favorites2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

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

/** A {@link StringResModel} implementation for description. */
public class AddFavoriteStopDescriptionModel extends StringResModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Adds the model to the controller first, then records its current state so the later validate
   * calls can tell whether a setter ran after adding.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }


  /**
   * Listeners count only by whether they are set, not by identity, so swapping one non-null
   * listener for another keeps two models equal and causes no rebind; the text resource is
   * compared as a plain int.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddFavoriteStopDescriptionModel)) return false;
    if (!super.equals(o)) return false;
    AddFavoriteStopDescriptionModel that = (AddFavoriteStopDescriptionModel) o;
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
    if (getTextRes()!= that.getTextRes()) {
      return false;
    }
    return true;
  }

  /**
   * Mixes in the same fields that equals compares, each listener as 1 or 0. With base hash h, no
   * listeners and text resource r, the result is h*28629151 + r (31 to the fifth), wrapping
   * silently on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (bindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + getTextRes();
    return result;
  }

  /**
   * Each fluent override calls the base version and returns this, so a chain keeps this subclass
   * type and can still reach setDescription.
   */
  @Override
  public AddFavoriteStopDescriptionModel hide() {
    super.hide();
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel show() {
    super.show();
    return this;
  }

  /**
   * Prints the text resource as a raw int under the name description, followed by the base class's
   * own string.
   */
  @Override
  public String toString() {
    return "AddFavoriteStopDescriptionModel_{"
         + "description=" + getTextRes()
         + "}"
         + super.toString();
  }

  @Override
  public AddFavoriteStopDescriptionModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AddFavoriteStopDescriptionModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
       spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The parent is not used; each new holder is a fresh ItemViewHolder.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * The bind listener runs before the check, so a listener that changes the model is reported as a
   * change during the bind call.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (bindListener != null) {
      bindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Catches a setter called after addTo but before this row is shown, naming the adapter position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener gets the values before the base class handles them.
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
   * The listener runs only after the base class has finished its unbind.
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
    return R.layout.item_favorite_description;
  }

  /**
   * Set directly by callers; null means no callback.
   */
  public OnModelBoundListener<AddFavoriteStopDescriptionModel, ItemViewHolder> bindListener;

  public OnModelUnboundListener<AddFavoriteStopDescriptionModel, ItemViewHolder> unbindListener;

  public OnModelVisibilityStateChangedListener<AddFavoriteStopDescriptionModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<AddFavoriteStopDescriptionModel, ItemViewHolder> visibilityListener;

  /**
   * onMutation runs before the write so a change to a model already added can be flagged. The
   * value goes into the base class's text resource, which equals, hashCode and toString read back
   * through getTextRes.
   */
  public AddFavoriteStopDescriptionModel setDescription(@StringRes int description) {
    onMutation();
    super.setTextRes(description);
    return this;
  }
}
