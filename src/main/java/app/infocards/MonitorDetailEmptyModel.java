/*
 * Epoxy model for a row that shows an empty-state message held in the inherited text property.
 * setEmptyText fills that property. equals and hashCode let Epoxy's diffing decide whether the row
 * is rebound, and the bind hooks verify that nothing feeding hashCode changed after the model was
 * added to a controller. The four public listener fields are optional, and each lifecycle hook
 * calls its listener only when it is set.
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

public class MonitorDetailEmptyModel extends TextItemModel
        implements GeneratedModel<ItemViewHolder> {
    /**
     * Set directly by callers; equals and hashCode count each listener only by whether it is set,
     * not by which object it is.
     */
    public OnModelBoundListener<MonitorDetailEmptyModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<MonitorDetailEmptyModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<MonitorDetailEmptyModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<MonitorDetailEmptyModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo, once the model is in the controller, and starts Epoxy's debug
        // bookkeeping that the validate calls in the bind hooks compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MonitorDetailEmptyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MonitorDetailEmptyModel that = (MonitorDetailEmptyModel) o;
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
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 or 0, and the text adds its own hash. With a
        // superclass hash of 0, only boundListener set and no text, the steps give 1, 31, 961,
        // 29791 and finally 29791 * 31 = 923521. Larger values wrap on int overflow.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        return result;
    }

    /**
     * This override and the ones after it only narrow the return type, so chained calls keep the
     * type that has setEmptyText; the superclass does all the work.
     */
    @Override
    public MonitorDetailEmptyModel hide() {
        super.hide();
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(@Nullable CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel show() {
        super.show();
        return this;
    }

    @Override
    public MonitorDetailEmptyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public MonitorDetailEmptyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
                                                            spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public MonitorDetailEmptyModel setEmptyText(String emptyText) {
        // Called before the change so Epoxy can report a mutation made after the model was already
        // added. The text then goes into the inherited property that getText returns.
        onMutation();

        super.setText(emptyText);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call builds a new holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless a different layout is set through layout(int).
        return R.layout.item_detail_empty;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePostBind(final ItemViewHolder object, int position) {
        // The listener runs before the check, so a listener that changes hashed state while
        // binding makes the check below fail.
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
        // Compares the current state with the one recorded when the model was added, which catches
        // changes made before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The listener is called first, then the superclass, with the same visibility values.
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
        // The superclass finishes unbinding before the unbind listener is told.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    public String toString() {
        return "MonitorDetailEmptyModel_{"
                + "emptyText=" + getText()
                + "}" + super.toString();
    }
}
