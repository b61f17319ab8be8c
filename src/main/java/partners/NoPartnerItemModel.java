/*
 * Epoxy list model for the row shown when there is no partner to list, drawn from the
 * item_partner_empty layout with a data-free ItemViewHolder. When it is added to a controller,
 * addTo may snapshot its hash code, and the pre- and post-bind hooks recheck that hash to catch
 * changes. Bind, unbind and visibility events are forwarded to four optional listener fields. The
 * fluent id, layout, span and show setters return this as NoPartnerItemModel for chaining.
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

public class NoPartnerItemModel
    extends BaseNoPartnerModel
    implements GeneratedModel<ItemViewHolder>
{
  /**
   * Each hook is null until set, and a null hook is skipped. equals and hashCode count only
   * whether each hook is set, never which object it is.
   */
  public OnModelBoundListener<NoPartnerItemModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<NoPartnerItemModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<NoPartnerItemModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<NoPartnerItemModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
    public void addTo(EpoxyController controller) {
        // Adds the model, then, with debug validation on, records its current hash code for the
        // later bind checks.
        super.addTo(controller);
        addWithDebugValidation(controller);
  }

  @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is unused; a new holder is built on every call.
        return new ItemViewHolder();
  }

  @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Returned only when no explicit layout(...) has been set.
        return R.layout.item_partner_empty;
  }

  @Override
    public void handlePreBind(final EpoxyViewHolder holder_, final ItemViewHolder object,
      final int position) {
    // Fails with an exception if any setter changed the model after it was added; with debug
    // validation off, this check does nothing.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
    public void handlePostBind(final ItemViewHolder object, int position) {
      // Notifying before the check means a listener that mutates the model fails the check.
      if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
    public void unbind(ItemViewHolder object) {
      // The base unbind runs before the optional listener is told.
      super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
      // The listener gets the event first; the base handler always runs afterwards, whether or not
      // a listener is set.
      if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
      // Listener first, then the base handler, as with the size-based visibility event.
      if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
      super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
    public NoPartnerItemModel id(long id) {
        super.id(id);
        return this;
    }

  @Override
    public NoPartnerItemModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

  @Override
    public NoPartnerItemModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

  @Override
    public NoPartnerItemModel id(@Nullable CharSequence key1, long id1) {
        super.id(key1, id1);
        return this;
    }

  @Override
    public NoPartnerItemModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

  @Override
    public NoPartnerItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

  @Override
    public NoPartnerItemModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

  @Override
    public NoPartnerItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

  /**
   * hide and show only set whether the row is drawn; the model stays in the controller.
   */
  @Override
    public NoPartnerItemModel hide() {
        super.hide();
        return this;
    }

  @Override
    public NoPartnerItemModel show() {
        super.show();
        return this;
    }

  @Override
    public NoPartnerItemModel show(boolean show) {
        super.show(show);
        return this;
    }

  @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NoPartnerItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NoPartnerItemModel that = (NoPartnerItemModel) o;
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
        // Kept consistent with equals: every listener adds 1 when set, else 0. With a base hash of
        // 0 and only the unbind listener set, the result goes 0, 1, 31, 961.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
        return result;
  }

  @Override
    public String toString() {
        // The braces are empty because the listeners are omitted and there are no other fields.
        return "NoPartnerModel_{}" + super.toString();
  }
}
