/*
 * Epoxy model for a traffic information detail row whose data is a TrafficInfoUiModel kept in the
 * inherited info field. The info setter fills that field. equals and hashCode compare it by value
 * and count the listener fields only by presence, and Epoxy's diffing uses them to decide whether
 * to rebind. The bind hooks fail if info changes after the model has been added to a controller.
 */
package app.infocards;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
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

public class MonitorTrafficInfoDetailModel extends TrafficInfoModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks set directly by callers; each lifecycle hook calls its listener only when
     * it is non-null.
     */
    public OnModelBoundListener<MonitorTrafficInfoDetailModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<MonitorTrafficInfoDetailModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<MonitorTrafficInfoDetailModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<MonitorTrafficInfoDetailModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Comes after super.addTo so the debug state used by the bind-time checks is taken once
        // the model is in the controller.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonitorTrafficInfoDetailModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MonitorTrafficInfoDetailModel that = (MonitorTrafficInfoDetailModel) o;
        // Listeners match by null-ness alone, so a new listener object built on each pass does not
        // count as a change.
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
        // info decides equality by value; null matches only null.
        if (info != null ? !info.equals(that.info) : that.info != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: each listener adds 1 or 0, and info adds its own hash. With a
        // superclass hash of 0, only visibilityListener set and an info hash of 7, the steps give
        // 0, 0, 0, 1, then 1 * 31 + 7 = 38.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        return result;
    }

    /**
     * The overrides up to spanSizeOverride narrow only the return type, so the info setter stays
     * reachable in a call chain.
     */
    @Override
    public MonitorTrafficInfoDetailModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(@Nullable CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorTrafficInfoDetailModel info(TrafficInfoUiModel info) {
        // Marks the mutation before the field changes so Epoxy can report a change made after the
        // model was added; info is then the value that equals and hashCode read.
        onMutation();
        this.info = info;
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel show() {
        super.show();
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorTrafficInfoDetailModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
                                                                  spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // A fresh holder per call; the parent is not consulted.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Returned unless layout(int) has set another layout.
        return R.layout.item_monitor_traffic_info_detail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(final ItemViewHolder object, int position) {
        // The listener runs before the check, so if it changes info while binding, the check
        // fails.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
        // Compares the current state with the one recorded when the model was added, so a change
        // to info before binding fails here.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The visibility listener sees the values first, then the superclass handles them.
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
        // The superclass unbind completes before the listener is called.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        // Only info is printed, then the superclass description.
        return "MonitorTrafficInfoDetailModel_{"
                + "info=" + info
                + "}" + super.toString();
    }
}
