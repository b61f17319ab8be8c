/*
 * Epoxy list model for a loading row drawn from the item_loading layout, using an ItemViewHolder
 * that holds no model data. A controller adds it through addTo, which, under Epoxy's debug
 * validation, also records the model's hash code. Epoxy then calls handlePreBind and
 * handlePostBind around each bind, and unbind and the visibility callbacks later. Each of these
 * checks the hash again or forwards the event to one of four optional listener fields. The id,
 * layout, span and show setters return this typed as the subclass, so calls chain without casts.
 */
package partners;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class LoadingItemModel
    extends BaseLoadingModel
    implements GeneratedModel<ItemViewHolder>
{
  /**
   * Optional hooks for bind, unbind and the two visibility events. Each stays null until a caller
   * sets it, and a null hook means that event is skipped. Only whether a hook is set takes part in
   * equals and hashCode.
   */
  public OnModelBoundListener<LoadingItemModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<LoadingItemModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<LoadingItemModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<LoadingItemModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
    public void addTo(EpoxyController controller) {
        // Registers the model with the controller. When the controller has debug validation on, it
        // then snapshots the hash code that both bind checks compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
  }

  @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is ignored; each call returns a fresh holder.
        return new ItemViewHolder();
  }

  @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used whenever no layout(...) override has been set on the model.
        return R.layout.item_loading;
  }

  @Override
    public void handlePreBind(final EpoxyViewHolder holder_, final ItemViewHolder object,
      final int position) {
    // Throws if the hash code differs from the one taken in addTo, so no setter may run between
    // adding and binding. With debug validation off, nothing is checked.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
    public void handlePostBind(final ItemViewHolder object, int position) {
      // The listener runs before the check, so a listener that changes the model during bind is
      // caught by it.
      if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
    public void unbind(ItemViewHolder object) {
      // The base unbind runs first and the listener is told afterwards; a null listener is
      // skipped.
      super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
      // The listener sees the raw percentages and pixel sizes before the base handling runs.
      if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
      // Same order as above: listener first, then the base handler with the same state value.
      if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
      super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
    public LoadingItemModel id(long id) {
        super.id(id);
        return this;
    }

  @Override
    public LoadingItemModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

  @Override
    public LoadingItemModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

  @Override
    public LoadingItemModel id(@Nullable CharSequence key1, long id1) {
        super.id(key1, id1);
        return this;
    }

  @Override
    public LoadingItemModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

  @Override
    public LoadingItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

  @Override
    public LoadingItemModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

  @Override
    public LoadingItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

  /**
   * hide and show only change whether the row is drawn; the model stays in the controller's list.
   */
  @Override
    public LoadingItemModel hide() {
        super.hide();
        return this;
    }

  @Override
    public LoadingItemModel show() {
        super.show();
        return this;
    }

  @Override
    public LoadingItemModel show(boolean show) {
        super.show(show);
        return this;
    }

  @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoadingItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LoadingItemModel that = (LoadingItemModel) o;
        if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
            return false;
        }
        if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_Epoxy == null) != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_Epoxy == null) != (that.onModelVisibilityChangedListener_Epoxy == null)) {
            return false;
        }
        return true;
  }

  @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 if set and 0 if not. With a base hash of 0 and only
        // the bound listener set, the result goes 1, 31, 961, 29791.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
        return result;
  }

  @Override
    public String toString() {
        // The braces are empty because the listeners are left out and the model adds no other
        // state.
        return "LoadingModel_{}" + super.toString();
  }
}
