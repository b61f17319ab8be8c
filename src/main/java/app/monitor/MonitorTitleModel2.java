/*
 * Describes a monitor title row built on MonitorIconTitleModel that shares the
 * item_home_monitor_title layout with MonitorStopTitleModel and binds it to an ItemViewHolder for
 * an Epoxy controller. Its setters write to base properties under different names: setSubtitleText
 * sets the content description, setItem sets the feature, and setTitleText writes the title field.
 * Each setter calls onMutation first. addTo then records a hash that both bind hooks check, so
 * these values and the icon resource must stay fixed until binding ends.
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

public class MonitorTitleModel2
        extends MonitorIconTitleModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional lifecycle observers. Equality and hashing only look at whether each one is set.
     */
    public OnModelBoundListener<MonitorTitleModel2, ItemViewHolder> boundCallback;
    public OnModelUnboundListener<MonitorTitleModel2, ItemViewHolder> unbindCallback;
    public OnModelVisibilityStateChangedListener<MonitorTitleModel2, ItemViewHolder> visibilityStateCallback;
    public OnModelVisibilityChangedListener<MonitorTitleModel2, ItemViewHolder> visibilityChangedCallback;

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // The parent view is not used; each call returns a new holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The same default layout as MonitorStopTitleModel, used unless layout(int) replaces it.
        return R.layout.item_home_monitor_title;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The base add comes first, then the hash used by validateStateHasNotChangedSinceAdded is
        // recorded.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public MonitorTitleModel2 setMonitorItemListener(MonitorItemListener monitorItemListener) {
        onMutation();
        // Stored in the base click-listener property, and compared only by presence.
        super.setClickListener(monitorItemListener);
        return this;
    }

    @Override
    public void handlePostBind(final ItemViewHolder object, int adapterPosition) {
        {
            // Running the callback before the check means any change it makes to this model is
            // reported as made during the bind call.
            if (boundCallback != null) {
                boundCallback.onModelBound(this, object, adapterPosition);
            }
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", adapterPosition);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object, final int position) {
        // Detects setter calls made after addTo by comparing the current hash with the stored one.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleTop, int visibleBottom, ItemViewHolder object) {
        if (visibilityChangedCallback != null) {
            // The outside callback gets the visibility values before the base class does.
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
        // The base unbind runs first, then the callback.
        super.unbind(object);
        if (unbindCallback != null) {
            unbindCallback.onModelUnbound(this, object);
        }
    }

    @Override
    public MonitorTitleModel2 show() {
        // This override and its siblings for hide, show(boolean), spanSizeOverride, layout and id
        // only delegate to the base and return the concrete type for chaining.
        super.show();
        return this;
    }

    @Override
    public MonitorTitleModel2 show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorTitleModel2 spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonitorTitleModel2)) return false;
        // The base comparison must pass first.
        if (!super.equals(o)) return false;

        MonitorTitleModel2 that = (MonitorTitleModel2) o;

        // Callbacks are compared only by whether they are set.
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
        // The title field, content description, icon resource and feature are compared with
        // equals, and two nulls count as equal.
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (getContentDescription() != null ? !getContentDescription().equals(that.getContentDescription()) : that.getContentDescription() != null) {
            return false;
        }
        if (getIconRes() != null ? !getIconRes().equals(that.getIconRes()) : that.getIconRes() != null) {
            return false;
        }
        if (getFeature() != null ? !getFeature().equals(that.getFeature()) : that.getFeature() != null) {
            return false;
        }
        // The listener counts only by presence.
        return (getClickListener() == null) == (that.getClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields in the same order as equals, multiplying by 31 at each step. With
        // base hash 1 and no callbacks set, the value is 31^4 = 923521 before the title is added.
        int result = super.hashCode();
        result = 31 * result + (boundCallback != null ? 1 : 0);
        result = 31 * result + (unbindCallback != null ? 1 : 0);
        result = 31 * result + (visibilityStateCallback != null ? 1 : 0);
        result = 31 * result + (visibilityChangedCallback != null ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (getContentDescription() != null ? getContentDescription().hashCode() : 0);
        result = 31 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
        result = 31 * result + (getFeature() != null ? getFeature().hashCode() : 0);
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public MonitorTitleModel2 hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorTitleModel2 id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorTitleModel2 id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public String toString() {
        // Prints the content description under subtitle, the icon resource under resId and the
        // feature under item, matching the setter names rather than the base property names.
        return "MonitorTitelModel_{" +
                "title=" + title +
                ", subtitle=" + getContentDescription() +
                ", resId=" + getIconRes() +
                ", item=" + getFeature() +
                ", listener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public MonitorTitleModel2 id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorTitleModel2 id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public MonitorTitleModel2 id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public MonitorTitleModel2 id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public MonitorTitleModel2 setItem(MonitorFeatureDetailItem item) {
        onMutation();
        // The item is kept in the base feature property, so equality reads it through getFeature.
        super.setFeature(item);
        return this;
    }

    @Override
    public MonitorTitleModel2 layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorTitleModel2 setSubtitleText(String subtitle) {
        onMutation();
        // The subtitle text is stored as the base content description, which is what equals and
        // hashCode compare.
        super.setContentDescription(subtitle);
        return this;
    }

    public MonitorTitleModel2 setTitleText(String title) {
        onMutation();
        // Unlike the other setters, this one assigns the title field directly instead of going
        // through a base setter.
        this.title = title;
        return this;
    }
}
