/*
 * Epoxy model for one context-menu row that adds optional listener hooks, fluent with-setters and
 * change checks to the base model in app.ui.contextmenu. Each setter calls onMutation before
 * writing. The pre-bind and post-bind hooks compare the model's hash code with the one recorded
 * when addTo added it, so all setup must happen before the model is added. reset empties the
 * fields so the model can be reused.
 */
package at.upstream.common.ui.contextmenu;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import contextmenu.ContextMenuListener;

/**
 * Generated Epoxy model for a context menu item.
 */
public class ContextMenuItemModel extends app.ui.contextmenu.ContextMenuItemModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callbacks for bind, unbind and the two kinds of visibility change; a null field means
   * that callback is skipped.
   */
  public OnModelBoundListener<ContextMenuItemModel, ItemViewHolder> modelBindListener;
  public OnModelUnboundListener<ContextMenuItemModel, ItemViewHolder> modelUnbindListener;
  public OnModelVisibilityStateChangedListener<ContextMenuItemModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<ContextMenuItemModel, ItemViewHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Listeners count only by whether they are set, so two models holding different non-null
   * listeners still compare equal, and swapping one listener for another does not make Epoxy see a
   * change.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ContextMenuItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ContextMenuItemModel that = (ContextMenuItemModel) o;
    if ((modelBindListener == null) != (that.modelBindListener == null)) {
      return false;
    }
    if ((modelUnbindListener == null) != (that.modelUnbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // Null-safe comparison: two null items match, while a null and a non-null item never do.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    return (getListener() == null) == (that.getListener() == null);
  }

  /**
   * Mirrors equals field for field, with each listener adding 1 or 0 by presence. With no
   * listeners, a null item and no divider, every step adds 0, so the result is super.hashCode()
   * times 31^7, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (modelBindListener != null ? 1 : 0);
    result = 31 * result + (modelUnbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  /**
   * Writes the inherited item field directly; onMutation runs first so Epoxy can reject a change
   * to a model already added to a controller.
   */
  public ContextMenuItemModel withItem(ContextMenuDialog.ContextMenuItem item) {
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * Unlike withItem, this stores the value through the base class setter.
   */
  public ContextMenuItemModel withShowDivider(boolean showDivider) {
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  public ContextMenuItemModel withClickListener(ContextMenuListener clickListener) {
    onMutation();
    super.setListener(clickListener);
    return this;
  }

  /**
   * The hide, show, spanSizeOverride, id and layout overrides only narrow the return type, so
   * chained calls can still reach the with-setters.
   */
  @Override
  public ContextMenuItemModel hide() {
    super.hide();
    return this;
  }

  @Override
  public ContextMenuItemModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ContextMenuItemModel show() {
    super.show();
    return this;
  }

  @Override
  public ContextMenuItemModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The bind listener runs before the check, so a listener that changes the model during binding
   * is reported with this position.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (modelBindListener != null) {
      modelBindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Fails the bind if any compared field changed after the model was added, for example a call to
   * withItem after addTo.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final ItemViewHolder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Clears the listener fields, the item, the divider flag and the click listener before
   * delegating to the base reset.
   */
  @Override
  public ContextMenuItemModel reset() {
    modelBindListener = null;
    modelUnbindListener = null;
    visibilityStateListener = null;
    visibilityChangedListener = null;
    super.item = null;
    super.setShowDivider(false);
    super.setListener(null);
    super.reset();
    return this;
  }

  /**
   * The listener sees the change before the base class handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      ItemViewHolder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The order is the reverse of the visibility hooks: the base unbind runs first, then the
   * listener.
   */
  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
    if (modelUnbindListener != null) {
      modelUnbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ContextMenuItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ContextMenuItemModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ContextMenuItemModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ContextMenuItemModel id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public ContextMenuItemModel id(long key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public ContextMenuItemModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ContextMenuItemModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Ignores the parent view and creates a new holder on each call.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Lists the item, the divider flag and the click listener, then appends the base model's text.
   */
  @Override
  public String toString() {
    return "ContextMenuItemModel_{item=" + item + ", showDivider=" + getShowDivider() + ", clickListener=" + getListener() + "}"
        + super.toString();
  }
}
