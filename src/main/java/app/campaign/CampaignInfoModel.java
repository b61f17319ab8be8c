/*
 * Describes a list row for an Epoxy list that shows the string held in HtmlTextModel's text field;
 * the view binding itself is inherited. addTo records the model's state, and the pre-bind and
 * post-bind hooks compare against that record. For this reason text, like any other change, must
 * be set before addTo. Bind, unbind and visibility events are passed to optional listeners. equals
 * and hashCode, built from the parent's state, listener presence and text, decide when the row
 * counts as changed.
 */
package app.campaign;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class CampaignInfoModel extends HtmlTextModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callbacks, null unless assigned. hashCode adds only 1 or 0 for each listener, so
     * replacing one listener with another leaves the hash unchanged.
     */
    public OnModelBoundListener<CampaignInfoModel, ItemViewHolder> onBindListener;
    public OnModelVisibilityChangedListener<CampaignInfoModel, ItemViewHolder> onVisibilityChangedListener;
    public OnModelVisibilityStateChangedListener<CampaignInfoModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelUnboundListener<CampaignInfoModel, ItemViewHolder> onUnbindListener;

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
        // With debug validation on, this reports an error if hashCode no longer matches the value
        // recorded at addTo, which means text or another hashed field changed after the model was
        // added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }

    @Override
    public void handlePostBind(
            final ItemViewHolder object,
            final int position) {
        // The listener runs before the post-bind check, so any change it makes to the model is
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
        // The listener is told first, then the parent handles the new visibility state.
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
        // The parent unbinds the view first, and the listener hears about it afterwards.
        super.unbind(holder);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, holder);
        }
    }

    public CampaignInfoModel text(
            String text) {
        // Must come before the assignment so the library can refuse the change if the model is
        // already added.
        onMutation();
        // text is the only content field compared here, and null is allowed. For example, "a" and
        // "a" are equal, while "a" and null differ.
        this.text = text;
        return this;
    }

    /**
     * Return-type narrowing only, so chains stay typed as CampaignInfoModel.
     */
    @Override
    public CampaignInfoModel show() {
        super.show();
        return this;
    }

    @Override
    public CampaignInfoModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CampaignInfoModel hide() {
        super.hide();
        return this;
    }

    @Override
    public CampaignInfoModel spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public CampaignInfoModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CampaignInfoModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public CampaignInfoModel id(
            @Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CampaignInfoModel id(
            @Nullable CharSequence key1,
            long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public CampaignInfoModel id(
            @Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public CampaignInfoModel id(
            @Nullable Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    @Override
    public CampaignInfoModel layout(
            @LayoutRes int layoutRes) {
        // Replaces the layout that getDefaultLayout would supply for this model.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CampaignInfoModel)) return false;
        // The parent's state is checked first; text is compared only when that matches.
        if (!super.equals(o)) return false;

        CampaignInfoModel that = (CampaignInfoModel) o;

        // Listeners are compared by presence only.
        if ((onBindListener == null) != (that.onBindListener == null)) return false;
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) return false;
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null))
            return false;
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null))
            return false;
        // String.equals compares content and is case-sensitive, so "Info" and "info" make the row
        // rebind.
        return text != null ? text.equals(that.text) : that.text == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same parts as equals, in order, multiplying by 31 each time. For example,
        // with a parent hash of 0, only onBindListener set and text null, the steps give 1, 31,
        // 961, 29791 and then 923521.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Shows only the text, followed by the parent's text after the closing brace.
        return "CampaignInfoModel_{" +
                "text=" + text +
                "}" + super.toString();
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // Each new view gets its own empty holder; viewParent is ignored.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // The layout used unless layout(int) has set another for this model.
        return R.layout.item_campaign_info;
    }
}
