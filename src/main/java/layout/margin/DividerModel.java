/*
 * Epoxy list model that draws the item_divider layout unless layout() overrides it. Its state is
 * four integer margins and a float elevation, held by MarginElevationModel. The marginStart,
 * marginEnd and elevation setters call onMutation before writing, so changes made after the model
 * joined a controller can be flagged, and each setter returns this for chaining. equals, hashCode
 * and toString cover the margins and elevation, plus whether each of four optional listeners is
 * set. Binding, unbinding and visibility callbacks forward to those listeners around the
 * superclass calls and check at bind time that the model was not changed after being added.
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

@Deprecated
public class DividerModel extends MarginElevationModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Set directly by callers; each fires from the matching bind, unbind or visibility callback
     * below.
     */
    public OnModelBoundListener<DividerModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<DividerModel, ItemViewHolder> unbindListener;
    public OnModelVisibilityStateChangedListener<DividerModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<DividerModel, ItemViewHolder> visibilityListener;

    public DividerModel marginStart(int i) {
        // onMutation must come before the write, so that when Epoxy rejects a change to an already
        // added model, the margin is left unchanged.
        onMutation();
        super.setMarginStart(i);
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Registers the model for the debug validation that handlePreBind and handlePostBind rely
        // on; it follows the superclass add.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DividerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DividerModel other = (DividerModel) o;
        // Listeners match only by being set or unset, never by identity.
        if ((this.boundListener == null) != (other.boundListener == null)) {
            return false;
        }
        if ((this.unbindListener == null) != (other.unbindListener == null)) {
            return false;
        }
        if ((this.visibilityStateListener == null) != (other.visibilityStateListener == null)) {
            return false;
        }
        if ((this.visibilityListener == null) != (other.visibilityListener == null)) {
            return false;
        }
        // Margins are ints and compared with !=; only elevation needs Float.compare, which treats
        // NaN as equal to itself and 0.0f as differing from -0.0f.
        if (getMarginStart() != other.getMarginStart()) {
            return false;
        }
        if (getMarginEnd() != other.getMarginEnd()) {
            return false;
        }
        if (getMarginTop() != other.getMarginTop()) {
            return false;
        }
        if (getMarginBottom() == other.getMarginBottom()) {
            return Float.compare(other.getElevation(), getElevation()) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds values in the same order as equals, multiplying by 31 per step. If everything
        // before the margins comes to 0, margins 16, 16, 0, 0 with elevation 0 give 16, then
        // 16*31+16 = 512, then 15872, 492032 and 15252992. Overflow wraps silently, and an
        // elevation of -0.0f hashes as 0 like 0.0f.
        return (((((((((((((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unbindListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener == null ? 0 : 1)) * 31) + getMarginStart()) * 31) + getMarginEnd()) * 31) + getMarginTop()) * 31) + getMarginBottom()) * 31) + (getElevation() != 0.0f ? Float.floatToIntBits(getElevation()) : 0);
    }

    public DividerModel elevation(float f) {
        onMutation();
        // Same mutate-then-write order as marginStart.
        super.setElevation(f);
        return this;
    }

    @Override
    public String toString() {
        return "DividerModel_{marginStart=" + getMarginStart() + ", marginEnd=" + getMarginEnd() + ", marginTop=" + getMarginTop() + ", marginBottom=" + getMarginBottom() + ", elevation=" + getElevation() + "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used as the layout when none has been set through layout().
        return R.layout.item_divider;
    }

    @Override
    public void handlePostBind(ItemViewHolder itemViewHolder, int i) {
        OnModelBoundListener<DividerModel, ItemViewHolder> listener = this.boundListener;
        if (listener != null) {
            listener.onModelBound(this, itemViewHolder, i);
        }
        // Checked after the bound listener, so a listener that changes the model is caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int i) {
        // Reports a change to the model made between being added and being bound, such as a new
        // margin or elevation.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void onVisibilityChanged(float f, float f2, int i, int i2, ItemViewHolder itemViewHolder) {
        OnModelVisibilityChangedListener<DividerModel, ItemViewHolder> listener = this.visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, itemViewHolder, f, f2, i, i2);
        }
        // The listener hears the visibility change before the superclass handles it.
        super.onVisibilityChanged(f, f2, i, i2, itemViewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int i, ItemViewHolder itemViewHolder) {
        OnModelVisibilityStateChangedListener<DividerModel, ItemViewHolder> listener = this.visibilityStateListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, itemViewHolder, i);
        }
        super.onVisibilityStateChanged(i, itemViewHolder);
    }

    @Override
    public void unbind(ItemViewHolder itemViewHolder) {
        super.unbind(itemViewHolder);
        // The listener is told only after the superclass has unbound the holder.
        OnModelUnboundListener<DividerModel, ItemViewHolder> listener = this.unbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, itemViewHolder);
        }
    }

    @Override
    public DividerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DividerModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public DividerModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public DividerModel id(@Nullable CharSequence charSequence, long id) {
        super.id(charSequence, id);
        return this;
    }

    @Override
    public DividerModel id(@Nullable CharSequence charSequence, @Nullable CharSequence... otherSequences) {
        super.id(charSequence, otherSequences);
        return this;
    }

    @Override
    public DividerModel id(@Nullable Number... numbers) {
        super.id(numbers);
        return this;
    }

    @Override
    public DividerModel layout(@LayoutRes int i) {
        super.layout(i);
        return this;
    }

    public DividerModel marginEnd(int i) {
        onMutation();
        super.setMarginEnd(i);
        return this;
    }

    @Override
    public DividerModel show() {
        super.show();
        return this;
    }

    @Override
    public DividerModel show(boolean z) {
        super.show(z);
        return this;
    }

    @Override
    public DividerModel hide() {
        super.hide();
        return this;
    }

    @Override
    public DividerModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }
}
