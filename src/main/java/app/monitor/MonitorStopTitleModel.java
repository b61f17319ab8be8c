/*
 * Describes the title row of a monitor stop, binding the item_home_monitor_title layout to an
 * ItemViewHolder for an Epoxy controller. The item field, a title and a click listener are set
 * through chained setters that call onMutation before writing. The subtitle has no setter in this
 * class, yet it still takes part in equals, hashCode and toString. addTo stores the model's hash,
 * and both bind hooks check it, so these values must not change between the add and the end of
 * binding.
 */
package app.monitor;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.monitor.model.MonitorFeatureDetailItem;
import app.monitor.model.MonitorItemListener;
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

public class MonitorStopTitleModel
        extends MonitorTitleModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional bind, unbind and visibility observers. Only whether each one is null counts toward
     * equality and the hash.
     */
    public OnModelBoundListener<MonitorStopTitleModel, ItemViewHolder> boundCallback;
    public OnModelUnboundListener<MonitorStopTitleModel, ItemViewHolder> unbindCallback;
    public OnModelVisibilityStateChangedListener<MonitorStopTitleModel, ItemViewHolder> visibilityStateCallback;
    public OnModelVisibilityChangedListener<MonitorStopTitleModel, ItemViewHolder> visibilityChangedCallback;

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // Ignores the parent and returns a new holder on each call.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The default unless layout(int) sets another; MonitorTitleModel2 uses the same layout.
        return R.layout.item_home_monitor_title;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // addWithDebugValidation must follow the base add, because it records the hash that later
        // validation compares against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public MonitorStopTitleModel setMonitorItemListener(MonitorItemListener monitorItemListener) {
        onMutation();
        // Kept in the base click-listener property; equality only notes whether one is present.
        super.setClickListener(monitorItemListener);
        return this;
    }

    @Override
    public void handlePostBind(final ItemViewHolder object, int adapterPosition) {
        {
            // Runs before the validation below, so a mutation made inside this callback is caught
            // with the "during the bind call" message.
            if (boundCallback != null) {
                boundCallback.onModelBound(this, object, adapterPosition);
            }
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object, final int position) {
        // Any setter called after addTo changes the hash and fails this check before the view is
        // bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleTop, int visibleBottom, ItemViewHolder object) {
        if (visibilityChangedCallback != null) {
            // The callback runs before the base visibility handling.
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
        // The base unbind runs first and the callback after it, the reverse of the visibility
        // hooks.
        super.unbind(object);
        if (unbindCallback != null) {
            unbindCallback.onModelUnbound(this, object);
        }
    }

    @Override
    public MonitorStopTitleModel show() {
        // Along with show(boolean), hide, spanSizeOverride, layout and the id overloads, this only
        // calls the base method and returns this with the concrete type.
        super.show();
        return this;
    }

    @Override
    public MonitorStopTitleModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorStopTitleModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorStopTitleModel)) return false;
        // A base mismatch returns false before any field here is compared.
        if (!super.equals(o)) return false;

        MonitorStopTitleModel that = (MonitorStopTitleModel) o;

        // Callbacks count only by presence, so swapping one non-null listener for another keeps
        // the models equal.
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
        // The item field, title and subtitle are compared by value, and two nulls count as equal.
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
            return false;
        }
        // The listener is compared only by whether it is set.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Follows the field order of equals: each step multiplies by 31 and adds a hash, or 1 or 0
        // for presence. With base hash 2, a set bound callback and nothing else set, the value is
        // 63, then 1953, then 60543, then 1876833 before item is added.
        int result = super.hashCode();
        result = 31 * result + (boundCallback != null ? 1 : 0);
        result = 31 * result + (unbindCallback != null ? 1 : 0);
        result = 31 * result + (visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (visibilityChangedCallback != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getSubtitle() != null ? getSubtitle().hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public MonitorStopTitleModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorStopTitleModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorStopTitleModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorStopTitleModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorStopTitleModel id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public MonitorStopTitleModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public String toString() {
        // Prints the click listener under the label listener; the four callbacks are not included.
        return "MonitorStopTitleModel_{" +
                "item=" + item +
                ", title=" + getTitle() +
                ", subtitle=" + getSubtitle() +
                ", listener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public MonitorStopTitleModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public MonitorStopTitleModel item(MonitorFeatureDetailItem item) {
        onMutation();
        // Writes the inherited field directly and keeps the given object, which then takes part in
        // the bind-time hash check.
        this.item = item;
        return this;
    }

    @Override
    public MonitorStopTitleModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorStopTitleModel setTitleText(String title) {
        onMutation();
        // The title is stored through the base setTitle, which is the value getTitle returns for
        // equality and hashing.
        super.setTitle(title);
        return this;
    }
}
