/*
 * Describes one stop-line row of the monitor list for an Epoxy controller, binding the
 * item_home_monitor_stop_line layout to an ItemViewHolder. Callers chain setters such as item,
 * line, setFilterFavorites, setDividerShown and setMonitorItemListener before adding the model to
 * a controller. Each setter calls onMutation before it writes, so Epoxy's debug validation can
 * reject changes made after the add. addTo records the model's hash, and the pre-bind and
 * post-bind hooks check it against the current state, so equals and hashCode must cover every
 * bound field. The four public callback fields let outside code observe bind, unbind and
 * visibility events.
 */
package app.monitor;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.monitor.model.MonitorFeatureDetailItem;
import app.monitor.model.MonitorItemListener;
import app.offer.holder.ItemViewHolder;
import at.upstream.citymobil.api.model.lines.Line;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class MonitorItemStopLineModel
        extends MonitorDetailModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional hooks called from the bind, unbind and visibility methods below. equals and
     * hashCode only look at whether each one is null, so replacing one non-null listener with
     * another does not count as a model change.
     */
    public OnModelBoundListener<MonitorItemStopLineModel, ItemViewHolder> boundCallback;
    public OnModelUnboundListener<MonitorItemStopLineModel, ItemViewHolder> unbindCallback;
    public OnModelVisibilityStateChangedListener<MonitorItemStopLineModel, ItemViewHolder> visibilityStateCallback;
    public OnModelVisibilityChangedListener<MonitorItemStopLineModel, ItemViewHolder> visibilityChangedCallback;

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // The parent is not used; every call returns a new, empty holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless a layout was set through layout(int), which this class overrides only to
        // keep the chained return type.
        return R.layout.item_home_monitor_stop_line;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base add runs first, then addWithDebugValidation stores this model's current hash
        // for the later validateStateHasNotChangedSinceAdded calls.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePostBind(final ItemViewHolder object, int adapterPosition) {
        {
            if (boundCallback != null) {
                // The bound callback runs before the check below, so a callback that mutates this
                // model fails with the "during the bind call" message.
                boundCallback.onModelBound(this, object, adapterPosition);
            }
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    public MonitorItemStopLineModel setMonitorItemListener(MonitorItemListener monitorItemListener) {
        // onMutation comes before the write so that, under debug validation, a model already added
        // to a controller is rejected rather than silently changed.
        onMutation();
        // The listener is kept in the base click-listener property, and equality only tracks
        // whether one is set.
        super.setClickListener(monitorItemListener);
        return this;
    }


    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object, final int position) {
        // Compares against the hash recorded by addTo, so any setter called between addTo and
        // binding makes this fail for the given position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleTop, int visibleBottom, ItemViewHolder object) {
        if (visibilityChangedCallback != null) {
            // The outside callback receives the values first, and the base handling runs after it.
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
        // This runs in the opposite order from the visibility hooks: the base unbind runs first,
        // then the callback.
        super.unbind(object);
        if (unbindCallback != null) {
            unbindCallback.onModelUnbound(this, object);
        }
    }

    @Override
    public MonitorItemStopLineModel show() {
        // These overrides only call the base method and return this with the concrete type, so a
        // chain can still reach the setters declared here.
        super.show();
        return this;
    }

    @Override
    public MonitorItemStopLineModel show(boolean show) {
        super.show(show);
        return this;
    }

    public MonitorItemStopLineModel setDividerShown(boolean dividerShown) {
        onMutation();
        // The divider flag is kept in the base model's show-divider property.
        super.setShowDivider(dividerShown);
        return this;
    }

    @Override
    public MonitorItemStopLineModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorItemStopLineModel)) return false;
        // The base comparison runs first, and a mismatch there returns false before any field here
        // is checked.
        if (!super.equals(o)) return false;

        MonitorItemStopLineModel that = (MonitorItemStopLineModel) o;

        // Callbacks count only by presence: two models holding different non-null bound callbacks
        // still pass this check.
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
        // The inherited item and line fields are compared with their own equals, and two nulls
        // count as equal.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (line != null ? !line.equals(that.line) : that.line != null) {
            return false;
        }
        if (isHighlighted() != that.isHighlighted()) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        // The click listener, like the callbacks, matters only by whether it is set.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field: each step multiplies by 31 and adds the field's hash, or
        // 1 or 0 for a presence flag. With base hash 7, a bound callback set and the other three
        // unset, the value is 218, then 6758, then 209498, then 6494438. Larger values wrap around
        // in int arithmetic.
        int result = super.hashCode();
        result = 31 * result + (boundCallback != null ? 1 : 0);
        result = 31 * result + (unbindCallback != null ? 1 : 0);
        result = 31 * result + (visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (visibilityChangedCallback != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (line != null ? line.hashCode() : 0);
        result = 31 * result + (isHighlighted() ? 1 : 0);
        result = 31 * result + (getShowDivider() ? 1 : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    // filterFavorites is kept as the highlighted state of the base model
    public MonitorItemStopLineModel setFilterFavorites(boolean filterFavorites) {
        onMutation();
        super.setHighlighted(filterFavorites);
        return this;
    }

    @Override
    public MonitorItemStopLineModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorItemStopLineModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorItemStopLineModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorItemStopLineModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public String toString() {
        // The labels follow the setter names, so filterFavorites and showDivider print the base
        // model's highlighted and divider values.
        return "MonitorItemStopLineModel_{" +
                "item=" + item +
                ", line=" + line +
                ", filterFavorites=" + isHighlighted() +
                ", showDivider=" + getShowDivider() +
                ", monitorItemListener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public MonitorItemStopLineModel id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public MonitorItemStopLineModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public MonitorItemStopLineModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public MonitorItemStopLineModel item(MonitorFeatureDetailItem item) {
        onMutation();
        // Assigns the inherited field directly and keeps the given object. Changes to it that
        // alter its hashCode also alter this model's hash, which is checked at bind time.
        this.item = item;
        return this;
    }

    @Override
    public MonitorItemStopLineModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorItemStopLineModel line(Line line) {
        onMutation();
        // Follows the same rule as item: the Line is stored as given and compared with its own
        // equals.
        this.line = line;
        return this;
    }
}
