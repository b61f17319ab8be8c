/*
 * Epoxy list model whose compared state, beyond the base model, is a start margin read through
 * getStartMargin. Four optional listeners hook into binding, unbinding and visibility, and each
 * one fires with this model and its ItemViewHolder. The model joins a controller through addTo and
 * is checked for changes at pre-bind and post-bind. It reports visibility changes to its listener
 * before the superclass handles them. The id, layout, show, hide and spanSizeOverride overrides
 * only narrow the return type, so chained calls keep the concrete model type.
 */
package layout.margin;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;

public class BoldSeparatorModel extends BaseModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Listeners are public and set directly; equals and hashCode look only at whether each is
     * null, not at which listener it is.
     */
    public OnModelBoundListener<BoldSeparatorModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<BoldSeparatorModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<BoldSeparatorModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<BoldSeparatorModel, ItemViewHolder> visibilityListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Runs after the superclass has added the model and registers it for Epoxy's debug
        // validation, which the validateStateHasNotChangedSinceAdded calls in handlePreBind and
        // handlePostBind check against.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BoldSeparatorModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        BoldSeparatorModel other = (BoldSeparatorModel) o;
        // Listeners count only by presence, so two models with different non-null bound listeners
        // still compare equal here.
        if ((this.boundListener == null) != (other.boundListener == null)) {
            return false;
        }
        if ((this.unbindListener == null) != (other.unbindListener == null)) {
            return false;
        }
        if ((this.visibilityStateListener == null) != (other.visibilityStateListener == null)) {
            return false;
        }
        if ((this.visibilityListener == null) == (other.visibilityListener == null)) {
            // Float.compare rather than == makes NaN equal to NaN and keeps 0.0f and -0.0f apart.
            return Float.compare(other.getStartMargin(), getStartMargin()) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 if set and 0 if not, and the margin adds its float
        // bits unless it is zero. With all listeners null and a zero margin the result is
        // super.hashCode() * 31^5, that is times 28629151. -0.0f also hashes to 0 because -0.0f !=
        // 0.0f is false; equals still separates the two, which unequal objects sharing a hash
        // allows.
        return (((((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unbindListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener == null ? 0 : 1)) * 31) + (getStartMargin() != 0.0f ? Float.floatToIntBits(getStartMargin()) : 0);
    }

    @Override
    public String toString() {
        return "BoldSeparatorModel_{startMargin=" + getStartMargin() + "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder itemViewHolder, int i) {
        OnModelBoundListener<BoldSeparatorModel, ItemViewHolder> listener = this.boundListener;
        if (listener != null) {
            listener.onModelBound(this, itemViewHolder, i);
        }
        // Validation runs after the listener, so a bound listener that changes this model is
        // reported with this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int i) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void onVisibilityChanged(float f, float f2, int i, int i2, ItemViewHolder itemViewHolder) {
        OnModelVisibilityChangedListener<BoldSeparatorModel, ItemViewHolder> listener = this.visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, itemViewHolder, f, f2, i, i2);
        }
        // The listener sees the change before the superclass handles it.
        super.onVisibilityChanged(f, f2, i, i2, itemViewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int i, ItemViewHolder itemViewHolder) {
        OnModelVisibilityStateChangedListener<BoldSeparatorModel, ItemViewHolder> listener = this.visibilityStateListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, itemViewHolder, i);
        }
        super.onVisibilityStateChanged(i, itemViewHolder);
    }

    @Override
    public void unbind(ItemViewHolder itemViewHolder) {
        super.unbind(itemViewHolder);
        // Unlike binding, the superclass unbinds first and the listener is told afterwards.
        OnModelUnboundListener<BoldSeparatorModel, ItemViewHolder> listener = this.unbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, itemViewHolder);
        }
    }

    @Override
    public BoldSeparatorModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public BoldSeparatorModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public BoldSeparatorModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public BoldSeparatorModel id(@Nullable CharSequence charSequence, long id) {
        super.id(charSequence, id);
        return this;
    }

    @Override
    public BoldSeparatorModel id(@Nullable CharSequence charSequence, @Nullable CharSequence... otherSequences) {
        super.id(charSequence, otherSequences);
        return this;
    }

    @Override
    public BoldSeparatorModel id(@Nullable Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public BoldSeparatorModel layout(@LayoutRes int i) {
        super.layout(i);
        return this;
    }

    @Override
    public BoldSeparatorModel show() {
        super.show();
        return this;
    }

    @Override
    public BoldSeparatorModel show(boolean z) {
        super.show(z);
        return this;
    }

    @Override
    public BoldSeparatorModel hide() {
        super.hide();
        return this;
    }

    @Override
    public BoldSeparatorModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }
}
