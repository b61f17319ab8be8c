/*
 * Epoxy model for a departure list slot with no data, inflating item_departure_empty through
 * ItemViewHolder. It follows the same add, bind and unbind flow as the detail row model. addTo
 * adds it and records its state, the bind steps are validated against that state, and optional
 * listeners fire around Epoxy's own callbacks. With no data field, its equality and hash depend
 * only on inherited state and on which listeners are set.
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

import app.offer.holder.ItemViewHolder;

public class EmptyDepartureModel extends BaseDepartureModel implements GeneratedModel<ItemViewHolder> {

    /**
     * Optional callbacks, each invoked only when non-null; equals and hashCode see only whether
     * each is set.
     */
    public OnModelBoundListener<EmptyDepartureModel, ItemViewHolder> bindListener_epoxyGeneratedModel;
    public OnModelUnboundListener<EmptyDepartureModel, ItemViewHolder> unbindListener_epoxyGeneratedModel;
    public OnModelVisibilityStateChangedListener<EmptyDepartureModel, ItemViewHolder> visibilityStateListener_epoxyGeneratedModel;
    public OnModelVisibilityChangedListener<EmptyDepartureModel, ItemViewHolder> visibilityChangedListener_epoxyGeneratedModel;


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Called after the add so Epoxy records the model's state as it stood when added, which
        // the bind checks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is ignored; each call yields a new holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Default resource; a value passed to layout(int) takes its place.
        return R.layout.item_departure_empty;
    }

    // region Boilerplate

    @Override
    public void handlePostBind(ItemViewHolder viewHolder, int position) {
        if (bindListener_epoxyGeneratedModel != null) {
            bindListener_epoxyGeneratedModel.onModelBound(this, viewHolder, position);
        }
        // The bind listener runs before this check, so any change it makes to the model is
        // reported as a change during bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eph, ItemViewHolder viewHolder, final int position) {
        // Runs before binding, so a model changed after addTo fails here instead of binding stale
        // state.
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder viewHolder) {
        if (visibilityChangedListener_epoxyGeneratedModel != null) {
            visibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, viewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        // The listener hears of the change before the inherited handler runs.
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
        // Unlike bind, the inherited step comes first and the listener is told afterwards.
        super.unbind(viewHolder);
        if (unbindListener_epoxyGeneratedModel != null) {
            unbindListener_epoxyGeneratedModel.onModelUnbound(this, viewHolder);
        }
    }

    @Override
    public EmptyDepartureModel id(long id) {
        // Forwards and returns this, so a chain started on this type stays on it.
        super.id(id);
        return this;
    }

    @Override
    public EmptyDepartureModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EmptyDepartureModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EmptyDepartureModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EmptyDepartureModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EmptyDepartureModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EmptyDepartureModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
      super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public EmptyDepartureModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EmptyDepartureModel show() {
        super.show();
        return this;
    }

    @Override
    public EmptyDepartureModel show(boolean show) {
        // show(false) hides the model just as hide() does; both return this for chaining.
        super.show(show);
        return this;
    }

    @Override
    public EmptyDepartureModel hide() {
        super.hide();
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each set listener adds 1 and each unset one adds 0; with no other fields, two empty
        // models with equal base state and the same set of listeners hash alike, so Epoxy sees no
        // change between builds.
        result = 31 * result + (bindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (unbindListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyDepartureModel)) return false;
        if (!super.equals(o)) return false;

        EmptyDepartureModel that = (EmptyDepartureModel) o;
        if ((bindListener_epoxyGeneratedModel == null) != (that.bindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((unbindListener_epoxyGeneratedModel == null) != (that.unbindListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((visibilityStateListener_epoxyGeneratedModel == null) != (that.visibilityStateListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // The last listener test is the result: the models are equal only when both have this
        // listener set or both lack it.
        return (visibilityChangedListener_epoxyGeneratedModel == null) == (that.visibilityChangedListener_epoxyGeneratedModel == null);
    }

    @Override
    public String toString() {
        // There is no data of this class to print, so only the inherited description follows the
        // empty braces.
        return "EmptyModel_{" +
                "}" + super.toString();
    }

    // endregion
}
