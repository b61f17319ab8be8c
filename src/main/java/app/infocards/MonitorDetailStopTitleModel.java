/*
 * Epoxy model for a stop title row that keeps a MonitorFeatureDetailItem and a MonitorItemListener
 * in fields inherited from MonitorPtModel. Fluent setters fill them, and equals and hashCode give
 * Epoxy the state its diffing compares. The bind hooks check that this state did not change after
 * the model was added to a controller. The lifecycle listener fields and the stored item listener
 * count only by whether they are set.
 */
package app.infocards;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import app.monitor.model.MonitorFeatureDetailItem;
import app.monitor.model.MonitorItemListener;

/**
 * Epoxy model for item_home_monitor_title. The listener passed to setMonitorItemListener is kept
 * in the inherited field model, the stop passed to item in the inherited field item.
 */
public class MonitorDetailStopTitleModel extends MonitorPtModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Each is called from its lifecycle hook when non-null and is otherwise ignored.
     */
    public OnModelBoundListener<MonitorDetailStopTitleModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<MonitorDetailStopTitleModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<MonitorDetailStopTitleModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<MonitorDetailStopTitleModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Placed after super.addTo so the debug bookkeeping starts once the model belongs to the
        // controller.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonitorDetailStopTitleModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MonitorDetailStopTitleModel that = (MonitorDetailStopTitleModel) o;
        // The four lifecycle listeners match when both are set or both are null, whatever objects
        // they hold.
        if ((boundListener == null) != (that.boundListener == null)) {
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
        // The stop item is the only field here that is compared by value.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        // The item listener is compared like the lifecycle listeners, by presence only. Two models
        // with different listener objects but the same item are equal, so replacing only the
        // listener does not make Epoxy rebind the row.
        return (model == null) == (that.model == null);
    }

    @Override
    public int hashCode() {
        // Matches equals: the item listener adds 1 or 0, and the item adds its own hash. With a
        // superclass hash of 0, no lifecycle listeners, an item hash of 5 and a listener set, four
        // zero steps leave 0, then 5, then 5 * 31 + 1 = 156.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (model != null ? 1 : 0);
        return result;
    }

    /**
     * This override and the ones after it change only the return type, so chained calls stay on
     * this class.
     */
    @Override
    public MonitorDetailStopTitleModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(@Nullable CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorDetailStopTitleModel setMonitorItemListener(MonitorItemListener monitorItemListener) {
        // Flags the change before storing. The value goes straight into the inherited field, not
        // through a superclass setter.
        onMutation();
        this.model = monitorItemListener;
        return this;
    }

    public MonitorDetailStopTitleModel item(MonitorFeatureDetailItem item) {
        // Same pattern as setMonitorItemListener; the item is the value that equals compares in
        // full and that the bind checks guard.
        onMutation();
        this.item = item;
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel show() {
        super.show();
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorDetailStopTitleModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
                                                                spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; a new holder is returned each time.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Default layout, used unless layout(int) sets another.
        return R.layout.item_home_monitor_title;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(final ItemViewHolder object, int position) {
        // The bound listener runs first, so a change it makes to item or model is caught by the
        // check below.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
        // Fails if item, or the presence of the listeners, changed between adding the model and
        // this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The listener gets the values before the superclass sees them.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        // The unbind listener runs after the superclass unbind.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        // The item listener kept in model is printed under the name monitorItemListener.
        return "MonitorDetailItemStopTitleModel_{"
                + "item=" + item
                + ", monitorItemListener=" + model
                + "}" + super.toString();
    }
}
