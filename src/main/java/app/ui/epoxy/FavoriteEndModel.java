/*
 * Epoxy model for a list row that inflates item_favorite_end and holds no data of its own, only
 * four optional lifecycle listeners. A controller adds it through addTo, which records the model's
 * hashCode. Epoxy then calls handlePreBind before binding and handlePostBind after it, and both
 * check that this hashCode has not changed since the add. The id, layout, show, hide and span
 * methods forward to the superclass and return this so that calls can be chained. Visibility and
 * unbind callbacks reach their listeners only when those are set.
 */
package app.ui.epoxy;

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

public class FavoriteEndModel extends BaseHolderModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Each listener may be null, and null means its callback does nothing extra. Because hashCode
     * counts only whether a listener is present, replacing one set listener with another does not
     * count as a change to the model.
     */
    public OnModelBoundListener<FavoriteEndModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<FavoriteEndModel, ItemViewHolder> unboundListener;
    public OnModelVisibilityStateChangedListener<FavoriteEndModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<FavoriteEndModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Records the hashCode at add time, which the validate calls in handlePreBind and
        // handlePostBind later compare against.
        addWithDebugValidation(epoxyController);
    }

    // Listeners are compared only by whether they are set.
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FavoriteEndModel)) {
            return false;
        }
        // The superclass compares the base model state before the listener checks run.
        if (!super.equals(o)) {
            return false;
        }
        FavoriteEndModel that = (FavoriteEndModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        return (visibilityListener == null) == (that.visibilityListener == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener that is set adds 1 at its own place in the chain. With a base of 0 and
        // only boundListener set, the result goes 1, 31, 961, 29791.
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        return result;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used, and each new view gets a fresh ItemViewHolder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless layout(int) sets another resource.
        return R.layout.item_favorite_end;
    }

    /**
     * These overloads, through spanSizeOverride, only delegate and narrow the return type to
     * FavoriteEndModel.
     */
    @Override
    public FavoriteEndModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FavoriteEndModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public FavoriteEndModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FavoriteEndModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public FavoriteEndModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public FavoriteEndModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FavoriteEndModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public FavoriteEndModel show() {
        super.show();
        return this;
    }

    @Override
    public FavoriteEndModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FavoriteEndModel hide() {
        super.hide();
        return this;
    }

    @Override
    public FavoriteEndModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void handlePostBind(final ItemViewHolder object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        // The check runs after the listener, so a listener that changes the model, for example by
        // setting one of these fields, fails the check.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder eH, final ItemViewHolder object, int position) {
        // Setting boundListener after addTo moves hashCode away from the recorded value and fails
        // here.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder view) {
        if (visibilityListener != null) {
            // The listener hears the change before the superclass handles it.
            visibilityListener.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder view) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, view, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        // The listener is told only after the superclass has unbound the holder.
        super.unbind(object);
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        // The braces stay empty because the model has no attributes of its own to print.
        return "FavoriteEndModel_{}" + super.toString();
    }

}
