/*
 * Epoxy list model that shows the item_end layout unless layout() overrides it, and carries no
 * data of its own. Its equals, hashCode and toString reflect only the superclass and which of four
 * optional listeners are set. Those listeners are invoked from the bind, unbind and visibility
 * callbacks. Pre-bind and post-bind checks report any change made after the model was added to a
 * controller. The id, layout, show, hide and spanSizeOverride overrides defer to the superclass
 * and return this, so chained calls keep the EndModel type.
 */
package layout.margin;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;

public class EndModel extends EpoxyModelBase implements GeneratedModel<ItemViewHolder> {
    /**
     * Public and set directly; equality sees only whether each is non-null.
     */
    public OnModelBoundListener<EndModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<EndModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<EndModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<EndModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Called after the superclass add, so the model is registered for the debug checks run in
        // handlePreBind and handlePostBind.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EndModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        EndModel other = (EndModel) o;
        // Two EndModels with different non-null listeners of the same kind still compare equal;
        // only presence matters.
        if ((this.boundListener == null) != (other.boundListener == null)) {
            return false;
        }
        if ((this.unbindListener == null) != (other.unbindListener == null)) {
            return false;
        }
        if ((this.visibilityStateListener == null) != (other.visibilityStateListener == null)) {
            return false;
        }
        // With no fields of its own, the last listener check decides the result.
        return (this.visibilityListener == null) == (other.visibilityListener == null);
    }

    @Override
    public int hashCode() {
        // Each listener contributes 1 if set and 0 if not, scaled by 31 per step. With all four
        // null the result is super.hashCode() * 923521 (31^4); with all four set it is that plus
        // 29791 + 961 + 31 + 1 = 30784.
        return (((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unbindListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener == null ? 0 : 1);
    }

    @Override
    public String toString() {
        // Empty braces because the model adds no properties; the superclass text follows.
        return "EndModel_{}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Layout used when layout() has not supplied one.
        return R.layout.item_end;
    }

    @Override
    public void handlePostBind(ItemViewHolder itemViewHolder, int i) {
        OnModelBoundListener<EndModel, ItemViewHolder> listener = this.boundListener;
        if (listener != null) {
            listener.onModelBound(this, itemViewHolder, i);
        }
        // Runs after the bound listener, so a listener that mutates the model during binding is
        // reported.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int i) {
        // Catches changes made between adding the model and binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void onVisibilityChanged(float f, float f2, int i, int i2, ItemViewHolder itemViewHolder) {
        OnModelVisibilityChangedListener<EndModel, ItemViewHolder> listener = this.visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, itemViewHolder, f, f2, i, i2);
        }
        // The listener is called before the superclass sees the visibility change.
        super.onVisibilityChanged(f, f2, i, i2, itemViewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int i, ItemViewHolder itemViewHolder) {
        OnModelVisibilityStateChangedListener<EndModel, ItemViewHolder> listener = this.visibilityStateListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, itemViewHolder, i);
        }
        super.onVisibilityStateChanged(i, itemViewHolder);
    }

    @Override
    public void unbind(ItemViewHolder itemViewHolder) {
        super.unbind(itemViewHolder);
        // Reversed order from binding: the superclass unbinds first, then the listener is told.
        OnModelUnboundListener<EndModel, ItemViewHolder> listener = this.unbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, itemViewHolder);
        }
    }

    @Override
    public EndModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public EndModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public EndModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public EndModel id(@Nullable CharSequence charSequence, long id) {
        super.id(charSequence, id);
        return this;
    }

    @Override
    public EndModel id(@Nullable CharSequence charSequence, @Nullable CharSequence... otherSequences) {
        super.id(charSequence, otherSequences);
        return this;
    }

    @Override
    public EndModel id(@Nullable Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public EndModel layout(@LayoutRes int i) {
        super.layout(i);
        return this;
    }

    @Override
    public EndModel show() {
        super.show();
        return this;
    }

    @Override
    public EndModel show(boolean z) {
        super.show(z);
        return this;
    }

    @Override
    public EndModel hide() {
        super.hide();
        return this;
    }

    @Override
    public EndModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }
}
