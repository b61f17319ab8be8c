/*
 * Describes the monitor row that lists the sublines of a stop, binding the
 * item_home_monitor_stop_sublines layout to an ItemViewHolder for an Epoxy controller. Callers set
 * the item, a list of MonitorLineModel entries and a MonitorItemListener through chained setters,
 * and each setter calls onMutation before it writes. addTo stores the model's hash, and the
 * pre-bind and post-bind hooks check it again. Every field covered by equals and hashCode must
 * therefore stay fixed from the add until binding ends. Four public callback fields expose bind,
 * unbind and visibility events.
 */
package app.monitor;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.monitor.model.MonitorFeatureDetailItem;
import app.monitor.model.MonitorItemListener;
import app.offer.holder.ItemViewHolder;
import at.upstream.citymobil.common.MonitorUtil;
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

public class MonitorItemStopSublinesModel
        extends MonitorSublinesModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional observers called from the lifecycle methods below. Equality and hashing see only
     * whether each one is null, not which listener it is.
     */
    public OnModelBoundListener<MonitorItemStopSublinesModel, ItemViewHolder> boundCallback;
    public OnModelUnboundListener<MonitorItemStopSublinesModel, ItemViewHolder> unbindCallback;
    public OnModelVisibilityStateChangedListener<MonitorItemStopSublinesModel, ItemViewHolder> visibilityStateCallback;
    public OnModelVisibilityChangedListener<MonitorItemStopSublinesModel, ItemViewHolder> visibilityChangedCallback;

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // The view parent is ignored; each call returns a new holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This layout applies unless layout(int) sets another one.
        return R.layout.item_home_monitor_stop_sublines;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // Order matters: the base add first, then addWithDebugValidation records the hash that
        // handlePreBind and handlePostBind compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePostBind(final ItemViewHolder object, int adapterPosition) {
        {
            // The callback runs before validation, so a change it makes to this model is reported
            // as made during the bind call.
            if (boundCallback != null) {
                boundCallback.onModelBound(this, object, adapterPosition);
            }
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }


    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object, final int position) {
        // Fails if any setter ran after addTo, because the current hash no longer matches the
        // stored one.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleTop, int visibleBottom, ItemViewHolder object) {
        if (visibilityChangedCallback != null) {
            // The outside callback sees the visibility values first, and the base class is
            // notified afterwards.
            visibilityChangedCallback.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        if (visibilityStateCallback != null) {
            visibilityStateCallback.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        // The base unbind runs before the callback, the reverse of the order used by the
        // visibility hooks.
        super.unbind(object);
        if (unbindCallback != null) {
            unbindCallback.onModelUnbound(this, object);
        }
    }

    @Override
    public MonitorItemStopSublinesModel hide() {
        // Like the id, show, layout and spanSizeOverride overrides, this only calls the base
        // method and narrows the return type for chaining.
        super.hide();
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public MonitorItemStopSublinesModel item(MonitorFeatureDetailItem item) {
        onMutation();
        // Writes the inherited field directly after onMutation, and keeps the object as given.
        this.item = item;
        return this;
    }

    @Override
    public String toString() {
        // The callbacks are left out of this text; only the bound data and the listener are
        // printed.
        return "MonitorItemStopSublinesModel_{" +
                "item=" + item +
                ", sublines=" + sublines +
                ", monitorItemListener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public MonitorItemStopSublinesModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorItemStopSublinesModel setMonitorItemListener(MonitorItemListener monitorItemListener) {
        // The listener goes into the base click-listener property, and only whether it is set
        // affects equality.
        onMutation();
        super.setClickListener(monitorItemListener);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel show() {
        super.show();
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorItemStopSublinesModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public MonitorItemStopSublinesModel sublines(List<MonitorUtil.MonitorLineModel> subline) {
        onMutation();
        // Keeps the caller's list itself, not a copy. Adding, removing or reordering its entries
        // after addTo can change sublines.hashCode() and make the bind-time validation fail.
        this.sublines = subline;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorItemStopSublinesModel)) return false;
        // The base comparison must pass before the fields here are looked at.
        if (!super.equals(o)) return false;

        MonitorItemStopSublinesModel that = (MonitorItemStopSublinesModel) o;

        // Each callback is compared only by presence, so two different non-null listeners do not
        // make the models unequal.
        if ((boundCallback == null) != (that.boundCallback == null)) {
            return false;
        }
        if ((unbindCallback == null) != (that.unbindCallback == null)) {
            return false;
        }
        if ((visibilityStateCallback == null) != (that.visibilityStateCallback == null)) {
            return false;
        }
        if ((visibilityChangedCallback == null) != (that.visibilityChangedCallback == null)) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        // List.equals compares the entries one by one in order, so the same lines in a different
        // order count as a change.
        if (sublines != null ? !sublines.equals(that.sublines) : that.sublines != null) {
            return false;
        }
        // The click listener is compared only by whether it is set.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Combines the same fields in the same order as equals, multiplying by 31 at each step.
        // Presence flags add 1 or 0. For example, with base hash 3 and no callbacks set, the value
        // is 3*31^4 = 2770563 before item is added.
        int result = super.hashCode();
        result = 31 * result + (boundCallback != null ? 1 : 0);
        result = 31 * result + (unbindCallback != null ? 1 : 0);
        result = 31 * result + (visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (visibilityChangedCallback != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (sublines != null ? sublines.hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }
}
