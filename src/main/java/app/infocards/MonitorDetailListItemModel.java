/*
 * Epoxy model for a detail list row built from a location attribute and a map of car-sharing
 * vehicles keyed by string, both kept in properties of LocationAttributesModel. setItem and
 * setVehicleMap fill them. equals and hashCode compare both values in full, so Epoxy rebinds the
 * row only when one of them, or the set of listeners present, changes. The bind hooks fail if
 * either value changed after the model was added to a controller.
 */
package app.infocards;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.location.CarSharingVehicle;
import at.upstream.citymobil.api.model.location.LocationAttributeProperty;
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

import java.util.Map;

public class MonitorDetailListItemModel extends LocationAttributesModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks assigned directly; only their presence, not the object, takes part in
     * equals and hashCode.
     */
    public OnModelBoundListener<MonitorDetailListItemModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<MonitorDetailListItemModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<MonitorDetailListItemModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<MonitorDetailListItemModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow super.addTo, because the debug bookkeeping it starts is what handlePreBind
        // and handlePostBind later check against.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonitorDetailListItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MonitorDetailListItemModel that = (MonitorDetailListItemModel) o;
        // Listener checks use null-ness only, so models built with fresh listener objects still
        // compare equal and avoid a rebind.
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
        if (getProperty() != null ? !getProperty().equals(that.getProperty()) : that.getProperty() != null) {
            return false;
        }
        // The vehicle maps are compared with Map.equals, which matches on the same key-value pairs
        // regardless of map class or insertion order. A null map equals only another null map, not
        // an empty one.
        if (getVehicles() != null ? !getVehicles().equals(that.getVehicles()) : that.getVehicles() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals. Map.hashCode is the sum of its entry hashes, so two maps
        // with the same entries hash alike. An empty map adds 0 just as a null one does, but
        // equals still tells the two apart.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (getProperty() != null ? getProperty().hashCode() : 0);
        result = 31 * result + (getVehicles() != null ? getVehicles().hashCode() : 0);
        return result;
    }

    /**
     * The overrides from here through spanSizeOverride return this class, so chained calls can
     * reach setItem and setVehicleMap.
     */
    @Override
    public MonitorDetailListItemModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(@Nullable CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public MonitorDetailListItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MonitorDetailListItemModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public MonitorDetailListItemModel setItem(LocationAttributeProperty item) {
        // onMutation runs before the property changes so that a change made after the model was
        // added is reported. The argument goes to setProperty, and getProperty later returns it
        // for equals and hashCode.
        onMutation();
        super.setProperty(item);
        return this;
    }

    public MonitorDetailListItemModel setVehicleMap(Map<String, CarSharingVehicle> vehicles) {
        // Same order as setItem: mark the mutation first, then store the map.
        onMutation();

        super.setVehicles(vehicles);
        return this;
    }

    @Override
    public MonitorDetailListItemModel show() {
        super.show();
        return this;
    }

    @Override
    public MonitorDetailListItemModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorDetailListItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
                                                               spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // Ignores the parent and returns a new holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Layout chosen when none has been set through layout(int).
        return R.layout.item_detail_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(final ItemViewHolder object, int position) {
        // The bound listener goes first, so changes it makes to the property or the vehicle map
        // are caught by the check that follows.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
        // Fails if the property or the map changed between adding the model to the controller and
        // this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The visibility listener is told before the superclass handling runs.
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
        // The listener is notified only after the superclass unbind.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        // Prints both values under the names item and vehicles, followed by the superclass text.
        return "MonitorDetailListItemModel_{"
                + "item=" + getProperty()
                + ", vehicles=" + getVehicles()
                + "}" + super.toString();
    }
}
