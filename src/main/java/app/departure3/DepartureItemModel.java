/*
 * Epoxy model for a departure detail row that inflates item_departure_detail_stop and holds one
 * DepartureDetailUiModel in the inherited item field. A controller sets it up through chained
 * setters, each returning this so the chain stays typed as this class. It then calls addTo, which
 * adds the model and records its state for later checks. While binding, optional listeners fire
 * around Epoxy's own steps. Epoxy uses equals and hashCode, built from item and from which
 * listeners are set, to tell changed rows from unchanged ones.
 */
package app.departure3;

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

import app.departure.DepartureDetailUiModel;
import app.offer.holder.ItemViewHolder;

public class DepartureItemModel extends DepartureModel implements GeneratedModel<ItemViewHolder> {

    /**
     * Optional callbacks, one per lifecycle event; each is skipped when null, and only whether it
     * is set, not which object it is, counts in equals and hashCode.
     */
    public OnModelBoundListener<DepartureItemModel, ItemViewHolder> bindListener_epoxyGeneratedModel;
    public OnModelUnboundListener<DepartureItemModel, ItemViewHolder> unbindListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<DepartureItemModel, ItemViewHolder> visibilityStateListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<DepartureItemModel, ItemViewHolder> visibilityChangedListener_epoxyGeneratedModel;


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the add, so Epoxy records the model's state as it stood when added and can
        // later detect changes made after this point.
        addWithDebugValidation(controller);
    }

    public DepartureItemModel item(DepartureDetailUiModel item) {
        // Lets Epoxy reject the change if the model has already been added to a controller, before
        // item is overwritten.
        onMutation();
        this.item = item;
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; each call makes a fresh holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless layout(int) has set another resource.
        return R.layout.item_departure_detail_stop;
    }

    // region Boilerplate

    @Override
    public void handlePostBind(ItemViewHolder viewHolder, int position) {
        if (bindListener_epoxyGeneratedModel != null) {
            bindListener_epoxyGeneratedModel.onModelBound(this, viewHolder, position);
        }
        // Checked after the listener, so a listener that changes the model during bind is caught
        // here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder viewHolder, final int position) {
        // Fails when the model was changed after addTo, before binding starts.
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder viewHolder) {
        if (visibilityChangedListener_epoxyGeneratedModel != null) {
            visibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, viewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, viewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder viewHolder) {
        if (visibilityStateListener_epoxyGeneratedModel != null) {
            visibilityStateListener_epoxyGeneratedModel.onVisibilityStateChanged(this, viewHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, viewHolder);
    }

    @Override
    public void unbind(ItemViewHolder viewHolder) {
        // The inherited unbind runs before the listener is told.
        super.unbind(viewHolder);
        if (unbindListener_epoxyGeneratedModel != null) {
            unbindListener_epoxyGeneratedModel.onModelUnbound(this, viewHolder);
        }
    }

    @Override
    public DepartureItemModel id(long id) {
        // Each id overload only forwards and returns this, so the chain keeps this class's type
        // and can continue with item(...).
        super.id(id);
        return this;
    }

    @Override
    public DepartureItemModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public DepartureItemModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DepartureItemModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public DepartureItemModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public DepartureItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DepartureItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
      super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public DepartureItemModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public DepartureItemModel show() {
        super.show();
        return this;
    }

    @Override
    public DepartureItemModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DepartureItemModel hide() {
        super.hide();
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Listeners add 1 or 0 each: two models that differ only in which bind listener object
        // they hold get the same hash and compare equal.
        result = 31 * result + (bindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (unbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        // A null item adds 0, so the hash stays defined when no item is set.
        result = 31 * result + (item != null ? item.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DepartureItemModel)) return false;
        if (!super.equals(o)) return false;

        DepartureItemModel that = (DepartureItemModel) o;
        // Equality mirrors hashCode: for each listener only presence matters, e.g. a model with an
        // unbind listener never equals one without.
        if ((bindListener_epoxyGeneratedModel == null) != (that.bindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((unbindListener_epoxyGeneratedModel == null) != (that.unbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityStateListener_epoxyGeneratedModel == null) != (that.visibilityStateListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityChangedListener_epoxyGeneratedModel == null) != (that.visibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Two null items are equal; a null item against a set one is not; otherwise
        // DepartureDetailUiModel.equals decides.
        return item != null ? item.equals(that.item) : that.item == null;
    }

    @Override
    public String toString() {
        // Prints item, then the inherited description.
        return "DepartureItemModel_{" +
                "item=" + item +
                "}" + super.toString();
    }

    // endregion
}
