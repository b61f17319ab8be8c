/*
 * Wraps SearchResultItemModel as an Epoxy model whose data are a SearchItemModel item, a
 * SearchMode itemAction and a SearchItemListener, each set through a chained setter that calls
 * onMutation first. Epoxy drives it through addTo, pre- and post-bind validation, visibility hooks
 * and unbind, and each hook forwards to its public callback field when that field is set. item and
 * itemAction take part in equals and hashCode by value, so a change to either shows up in Epoxy's
 * diff. The listener and callbacks count only as present or absent.
 */
package app.search.items;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import app.search2.SearchItemListener;

import at.upstream.citymobil.feature.search.result.SearchItemModel;
import at.upstream.search.BaseSearchActivity;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SimpleSearchResultModel extends SearchResultItemModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callbacks assigned directly. Only their null state affects equality, and reset nulls
   * them.
   */
  public OnModelBoundListener<SimpleSearchResultModel, ItemViewHolder> onBindListener;
  public OnModelUnboundListener<SimpleSearchResultModel, ItemViewHolder> onUnbindListener;
  public OnModelVisibilityStateChangedListener<SimpleSearchResultModel, ItemViewHolder> onVisibilityStateChangedListener;
  public OnModelVisibilityChangedListener<SimpleSearchResultModel, ItemViewHolder> onVisibilityChangedListener;

  /**
   * This id overload and the others only narrow the return type for chaining and delegate
   * unchanged to the superclass.
   */
  @Override
  public SimpleSearchResultModel id(@Nullable CharSequence key, @Nullable CharSequence... keyN) {
    super.id(key, keyN);
    return this;
  }

  @Override
  public SimpleSearchResultModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public SimpleSearchResultModel id(@Nullable Number... arg0) {
    super.id(arg0);
    return this;
  }

  public SimpleSearchResultModel setItem(SearchItemModel item) {
    // onMutation must run before the field is written, so that a change after addTo can be
    // reported by Epoxy's validation.
    onMutation();
    this.item = item;
    return this;
  }

  /**
   * itemAction is compared by value in equals, so changing it after the model is added alters
   * hashCode and fails the bind-time checks.
   */
  public SimpleSearchResultModel setItemAction(BaseSearchActivity.SearchMode itemAction) {
    onMutation();
    this.itemAction = itemAction;
    return this;
  }

  @Override
  public SimpleSearchResultModel layout(@LayoutRes int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public SimpleSearchResultModel reset() {
    // Clears the callbacks and the inherited item, itemAction and searchResultListener fields
    // before super.reset, leaving a reused model with no old data.
    onBindListener = null;
    onUnbindListener = null;
    onVisibilityStateChangedListener = null;
    onVisibilityChangedListener = null;
    item = null;
    itemAction = null;
    searchResultListener = null;
    super.reset();
    return this;
  }

  public SimpleSearchResultModel setSearchResultListener(SearchItemListener searchResultListener) {
    // The listener is compared only for presence, so replacing it with another non-null instance
    // leaves the model equal for diffing.
    onMutation();
    this.searchResultListener = searchResultListener;
    return this;
  }

  @Override
  public SimpleSearchResultModel show() {
    super.show();
    return this;
  }

  @Override
  public SimpleSearchResultModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SimpleSearchResultModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when added, which handlePreBind and handlePostBind later compare
    // against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SimpleSearchResultModel)) return false;
    if (!super.equals(o)) return false;
    SimpleSearchResultModel that = (SimpleSearchResultModel) o;
    // Callback fields are compared by presence only, not identity, so new listener instances on
    // each build do not mark the model changed.
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    // item is compared with SearchItemModel.equals. A null item equals only another null item, and
    // two distinct items that are equal by that method give equal models.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    // itemAction follows the same null-safe, value-based rule as item.
    if (itemAction != null ? !itemAction.equals(that.itemAction) : that.itemAction != null) {
      return false;
    }
    // searchResultListener counts only as set or unset, matching its 1-or-0 term in hashCode.
    if ((searchResultListener == null) != (that.searchResultListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    // A null item contributes 0. Hash and equals stay consistent as long as SearchItemModel's own
    // equals and hashCode agree.
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (itemAction != null ? itemAction.hashCode() : 0);
    result = 31 * result + (searchResultListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the three data fields. The callback fields are left out, and the superclass
    // description is appended after the closing brace.
    return "SimpleSearchResultModel_{"
        + "item=" + item
        + ", itemAction=" + itemAction
        + ", searchResultListener=" + searchResultListener
        + "}"
        + super.toString();
  }

  @Override
  public SimpleSearchResultModel hide() {
    super.hide();
    return this;
  }

  @Override
  public SimpleSearchResultModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SimpleSearchResultModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SimpleSearchResultModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is unused. A new ItemViewHolder is returned on every call.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The bind callback runs first, so any setter it calls changes the hash and is reported by the
    // check that follows.
    if (onBindListener != null) {
      onBindListener.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object,
      final int position) {
      // Reports an item or itemAction change made between addTo and binding, because both feed
      // hashCode.
      validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (onVisibilityChangedListener != null) {
      // The custom visibility callback is notified before the superclass handler.
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    // The reverse of the visibility order: the base unbind runs before the unbind callback.
    super.unbind(holder);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, holder);
    }
  }
}
