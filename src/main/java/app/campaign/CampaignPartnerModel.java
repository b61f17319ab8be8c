/*
 * Describes a list row with a title and a list of MobilityPartnerInfo, built on PartnerIconsModel
 * for an Epoxy list; the view binding itself is inherited. The setters call onMutation and must
 * run before addTo, which records the state that the pre-bind and post-bind hooks check against.
 * Bind, unbind and visibility events go to optional listeners. equals and hashCode, built from the
 * parent's state, listener presence, partners and title, decide when the row counts as changed.
 */
package app.campaign;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

import java.util.List;

public class CampaignPartnerModel extends PartnerIconsModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks, null unless assigned, each called from its lifecycle hook below.
     * hashCode adds only 1 or 0 for each listener.
     */
    public OnModelBoundListener<CampaignPartnerModel, ItemViewHolder> onBindListener;
    public OnModelVisibilityChangedListener<CampaignPartnerModel, ItemViewHolder> onVisibilityChangedListener;
    public OnModelVisibilityStateChangedListener<CampaignPartnerModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelUnboundListener<CampaignPartnerModel, ItemViewHolder> onUnbindListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Runs after the parent's addTo and records the controller and the current hash for the
        // bind-time checks.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder epoxyViewHolder,
                              final ItemViewHolder object, final int i) {
        // With debug validation on, this reports an error when hashCode no longer matches the
        // value recorded at addTo, for example because the partners list changed after the model
        // was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(
            final ItemViewHolder object,
            final int position) {
        // The listener runs before the post-bind check, so a change it makes to the model is
        // caught.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void onVisibilityStateChanged(
            final int visibilityState,
            final ItemViewHolder object) {
        // The listener is told before the parent handles the new visibility state.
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
        // The parent unbinds first, and the listener is told afterwards.
        super.unbind(holder);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, holder);
        }
    }

    public CampaignPartnerModel title(String title) {
        // Guard first, so a change to an already added model is refused before the field is
        // written.
        onMutation();
        this.title = title;
        return this;
    }

    public CampaignPartnerModel partners(
            List<MobilityPartnerInfo> partners) {
        onMutation();
        // The list is stored, not copied. List.hashCode depends on the elements, so adding or
        // removing partners after addTo changes the hash and the bind-time check reports it.
        this.partners = partners;
        return this;
    }

    /**
     * Return-type narrowing only, so chains stay typed as CampaignPartnerModel.
     */
    @Override
    public CampaignPartnerModel show() {
        super.show();
        return this;
    }

    @Override
    public CampaignPartnerModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CampaignPartnerModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CampaignPartnerModel spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public CampaignPartnerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CampaignPartnerModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CampaignPartnerModel id(
            @Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CampaignPartnerModel id(
            @Nullable CharSequence key1,
            long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CampaignPartnerModel id(
            @Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public CampaignPartnerModel id(
            @Nullable Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    @Override
    public CampaignPartnerModel layout(
            @LayoutRes int layoutRes) {
        // Replaces the layout from getDefaultLayout for this model.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CampaignPartnerModel)) return false;
        // The parent's state is compared first; the partners and title follow only if it matches.
        if (!super.equals(o)) return false;

        CampaignPartnerModel that = (CampaignPartnerModel) o;

        // Listeners are compared by presence only.
        if ((onBindListener == null) != (that.onBindListener == null)) return false;
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) return false;
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null))
            return false;
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null))
            return false;
        // List.equals compares elements pairwise in order. For example, partners [A, B] and [B, A]
        // make the models differ, and an empty list differs from null.
        if (partners != null ? !partners.equals(that.partners) : that.partners != null)
            return false;
        // The title is compared by string content, with two nulls counted equal.
        return title != null ? title.equals(that.title) : that.title == null;
    }

    @Override
    public int hashCode() {
        // Folds in the same parts as equals, in order, multiplying by 31 each time. For example,
        // with a parent hash of 0, no listeners, an empty partners list (hash 1) and a null title,
        // the steps end at 31. With null partners they end at 0.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (partners != null ? partners.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows the partners list and title, followed by the parent's text after the closing
        // brace.
        return "CampaignPartnerModel_{" +
                "partners=" + partners +
                ", title=" + title +
                "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // A fresh holder for each new view; viewParent is not used.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The layout used unless layout(int) has set another for this model.
        return R.layout.item_campaign_partners;
    }
}
