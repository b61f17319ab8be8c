/*
 * Describes one list row that shows a Campaign, with a preview flag and a click callback, for an
 * Epoxy list; the view binding itself is inherited. addTo registers the model with a controller
 * and records its state. The pre-bind and post-bind hooks compare the current state with that
 * record, so every setter must run before addTo. Bind, unbind and visibility events are passed on
 * to optional listeners. equals and hashCode decide when Epoxy treats the row as changed and binds
 * it again.
 */
package app.campaign;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.campaign.Campaign;
import at.upstream.linzmobil.R;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CampaignHeaderModel extends CampaignModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks, null unless assigned, each called from its matching lifecycle hook
     * below. hashCode folds in 1 or 0 per listener, so the listener objects themselves never
     * change the hash.
     */
    public OnModelBoundListener<CampaignHeaderModel, ItemViewHolder> onBindListener;
    public OnModelVisibilityChangedListener<CampaignHeaderModel, ItemViewHolder> onVisibilityChangedListener;
    public OnModelVisibilityStateChangedListener<CampaignHeaderModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelUnboundListener<CampaignHeaderModel, ItemViewHolder> onUnbindListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Runs after the parent's addTo and records the controller and the current hash, which
        // both bind hooks later compare against.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder,
                              final ItemViewHolder object, final int i) {
        // With Epoxy's debug validation on, this reports an error when hashCode differs from the
        // value taken at addTo, meaning a setter ran after the model was added. Only fields folded
        // into hashCode are covered by this check.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(
            final ItemViewHolder object,
            final int position) {
        // The listener runs before the second check, so a listener that changes the model is
        // caught by it.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void onVisibilityStateChanged(
            final int visibilityState,
            final ItemViewHolder object) {
        // The listener sees the new state before the parent's own handling of it runs.
        if (onVisibilityStateChangedListener != null) {
            onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(
            final float percentVisibleHeight,
            final float percentVisibleWidth,
            final int visibleHeightPx,
            final int visibleWidthPx,
            final ItemViewHolder object) {
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener
                    .onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
    }

    @Override
    public void unbind(final ItemViewHolder holder) {
        // The order is the reverse of binding: the parent releases the view first, and the
        // listener is told afterwards.
        super.unbind(holder);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, holder);
        }
    }

    public CampaignHeaderModel setClickListener(
            Function1<? super Campaign, Unit> clickListener) {
        // onMutation is the library's guard against changing a model that is already added, so it
        // must run before the field changes.
        onMutation();
        // The callback receives the Campaign of the clicked row. equals only checks whether one is
        // set, so swapping one callback for another does not cause a rebind.
        super.setOnClick(clickListener);
        return this;
    }

    public CampaignHeaderModel setPreview(boolean showPreview) {
        onMutation();
        // Read back through getShowPreview in equals, hashCode and toString, so flipping it makes
        // the row count as changed.
        super.setShowPreview(showPreview);
        return this;
    }

    public CampaignHeaderModel campaign(
            Campaign campaign) {
        onMutation();
        // Stored by reference. If Campaign's own hashCode depends on its fields, changing them
        // after addTo trips the bind-time check.
        this.campaign = campaign;
        return this;
    }

    /**
     * These overrides only narrow the return type so chained calls keep CampaignHeaderModel; the
     * parent does the work.
     */
    @Override
    public CampaignHeaderModel show() {
        super.show();
        return this;
    }

    @Override
    public CampaignHeaderModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CampaignHeaderModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CampaignHeaderModel spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public CampaignHeaderModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CampaignHeaderModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CampaignHeaderModel id(
            @Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CampaignHeaderModel id(
            @Nullable CharSequence key1,
            long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CampaignHeaderModel id(
            @Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public CampaignHeaderModel id(
            @Nullable Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    /**
     * Overrides the layout from getDefaultLayout for this model only.
     */
    @Override
    public CampaignHeaderModel layout(
            @LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CampaignHeaderModel)) return false;
        // The parent's state must match before the fields set through this class are compared.
        if (!super.equals(o)) return false;

        CampaignHeaderModel that = (CampaignHeaderModel) o;

        // Listeners and the click callback are compared by presence only.
        if ((onBindListener == null) != (that.onBindListener == null)) return false;
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) return false;
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null))
            return false;
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null))
            return false;
        // Delegates to Campaign.equals, and two null campaigns count as equal.
        if (campaign != null ? !campaign.equals(that.campaign) : that.campaign != null)
            return false;
        if (getShowPreview() != that.getShowPreview()) return false;
        // For example, two models with the same campaign and preview, one with a click callback
        // and one without, differ here and rebind. Two models with different callbacks are equal.
        return (getOnClick() == null) == (that.getOnClick() == null);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds one part, over the same parts as equals, so equal
        // models hash alike. For example, with a parent hash of 0, no listeners, a null campaign,
        // preview false and a click callback set, the result is 1.
        int result = super.hashCode();
        result = 31 * result + ((onBindListener != null) ? 1 : 0);
        result = 31 * result + ((onUnbindListener != null) ? 1 : 0);
        result = 31 * result + ((onVisibilityStateChangedListener != null) ? 1 : 0);
        result = 31 * result + ((onVisibilityChangedListener != null) ? 1 : 0);
        result = 31 * result + (campaign != null ? campaign.hashCode() : 0);
        result = 31 * result + (getShowPreview() ? 1 : 0);
        result = 31 * result + ((getOnClick() == null) ? 0 : 1);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the campaign and the preview flag; the parent's text follows the closing
        // brace.
        return "CampaignHeaderModel_{" +
                "campaign=" + campaign +
                ", preview=" + getShowPreview() +
                "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // A fresh, empty holder for each new view; viewParent is not used.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The row layout used unless layout(int) has set another.
        return R.layout.item_campaign_header;
    }
}
