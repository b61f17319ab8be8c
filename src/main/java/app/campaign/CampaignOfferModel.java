/*
 * Describes a list row for one Offer with its MobilityPartnerInfo, a loading flag and a click
 * action, built on CouponModel for an Epoxy list; the view binding itself is inherited. Every
 * setter calls onMutation and must run before addTo, which records the model's state for the
 * pre-bind and post-bind checks. Unlike the listeners, the click action is compared with its own
 * equals, so it affects whether the row counts as changed. Bind, unbind and visibility events go
 * to optional listeners.
 */
package app.campaign;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.campaign.Offer;
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo;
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
import kotlin.jvm.functions.Function0;

public class CampaignOfferModel extends CouponModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks, null unless assigned, each invoked from its lifecycle hook below.
     * hashCode adds 1 or 0 for each listener.
     */
    public OnModelBoundListener<CampaignOfferModel, ItemViewHolder> onBindListener;
    public OnModelVisibilityChangedListener<CampaignOfferModel, ItemViewHolder> onVisibilityChangedListener;
    public OnModelVisibilityStateChangedListener<CampaignOfferModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelUnboundListener<CampaignOfferModel, ItemViewHolder> onUnbindListener;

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
        // With debug validation on, this reports an error when the hash differs from the one
        // recorded at addTo, so offer, partner, the action and the loading flag must not change
        // after the model is added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(
            final ItemViewHolder object,
            final int position) {
        // The bind listener runs before the post-bind check, so a listener that changes the model
        // is caught.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void onVisibilityStateChanged(
            final int visibilityState,
            final ItemViewHolder object) {
        // The listener sees the new visibility state before the parent handles it.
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
        // Same order as above: the listener first, then the parent with the same percentages and
        // pixel sizes.
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener
                    .onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeightPx, visibleWidthPx, object);
    }

    @Override
    public void unbind(final ItemViewHolder holder) {
        // The parent releases the view before the listener is notified.
        super.unbind(holder);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, holder);
        }
    }


    public CampaignOfferModel setLoading(boolean loading) {
        // The library's guard against changing an added model; it runs before the value is stored.
        onMutation();
        // The value is kept through setEnabled. equals, hashCode and toString read it back via
        // getEnabled.
        super.setEnabled(loading);
        return this;
    }

    public CampaignOfferModel offer(
            Offer offer) {
        onMutation();
        // Stored by reference. If Offer's hashCode depends on its fields, changing them after
        // addTo trips the bind-time check.
        this.offer = offer;
        return this;
    }

    public CampaignOfferModel partner(
            MobilityPartnerInfo partner) {
        onMutation();
        // Stored by reference and compared with MobilityPartnerInfo.equals, with two nulls counted
        // equal.
        this.partner = partner;
        return this;
    }

    public CampaignOfferModel setAction(Function0<Unit> onCouponClicked) {
        onMutation();
        // The action takes no arguments and is compared with its own equals. A lambda that does
        // not override equals is equal only to itself, so a new instance on each build makes the
        // model differ and the row rebind.
        this.onCouponClicked = onCouponClicked;
        return this;
    }

    /**
     * These overrides only narrow the return type so chained calls stay typed as
     * CampaignOfferModel.
     */
    @Override
    public CampaignOfferModel show() {
        super.show();
        return this;
    }

    @Override
    public CampaignOfferModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CampaignOfferModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CampaignOfferModel spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public CampaignOfferModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CampaignOfferModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CampaignOfferModel id(
            @Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CampaignOfferModel id(
            @Nullable CharSequence key1,
            long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CampaignOfferModel id(
            @Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public CampaignOfferModel id(
            @Nullable Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    @Override
    public CampaignOfferModel layout(
            @LayoutRes int layoutRes) {
        // Replaces the layout from getDefaultLayout for this model only.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CampaignOfferModel)) return false;
        // The parent's state must match before the fields of this row are compared.
        if (!super.equals(o)) return false;

        CampaignOfferModel that = (CampaignOfferModel) o;

        // Listeners are compared by presence only.
        if ((onBindListener == null) != (that.onBindListener == null)) return false;
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) return false;
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null))
            return false;
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null))
            return false;
        // Offer and partner are compared with their own equals, and a null on both sides counts as
        // a match.
        if (offer != null ? !offer.equals(that.offer) : that.offer != null) return false;
        if (partner != null ? !partner.equals(that.partner) : that.partner != null) return false;
        // For example, two models with the same offer and partner, each built with a freshly
        // created click lambda, are unequal at this point.
        if (onCouponClicked != null ? !onCouponClicked.equals(that.onCouponClicked) : that.onCouponClicked != null)
            return false;
        // The loading flag, read back through getEnabled.
        return getEnabled() == that.getEnabled();
    }

    @Override
    public int hashCode() {
        // Folds in the same parts as equals, multiplying by 31 at each step. For example, with a
        // parent hash of 0, no listeners, null offer, partner and action, and loading true, every
        // step gives 0 until the last, which adds 1.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (offer != null ? offer.hashCode() : 0);
        result = 31 * result + (partner != null ? partner.hashCode() : 0);
        result = 31 * result + (onCouponClicked != null ? onCouponClicked.hashCode() : 0);
        result = 31 * result + (getEnabled() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The click action and the listeners are left out. loading shows the getEnabled value.
        return "CampaignOfferModel_{" +
                "offer=" + offer +
                ", partner=" + partner +
                ", loading=" + getEnabled() +
                "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // Each new view gets its own empty holder; viewParent is not used.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The row layout used unless layout(int) has set another.
        return R.layout.item_campaign_offer;
    }
}
