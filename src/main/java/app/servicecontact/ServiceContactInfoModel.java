/*
 * Describes one service-contact info row in an Epoxy list, drawn with item_service_contact_info.
 * The row has an icon, a title, info text, optional additional info and description, accessibility
 * descriptions, a divider flag and a click handler. Each setter calls onMutation before writing a
 * field of the base row and returns this, so a row can be configured in one chain before addTo
 * registers it. Once the row is added, handlePreBind and handlePostBind compare its hashCode with
 * the one recorded at add time. For this reason equals and hashCode cover the same fields in the
 * same order, while listeners and the click handler count only by whether they are set.
 */
package app.servicecontact;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ServiceContactInfoModel extends InfoRowModel implements GeneratedModel<ItemViewHolder> {
    /**
     * These callbacks are optional and are invoked from the bind, unbind and visibility hooks.
     * equals and hashCode see only whether each one is null.
     */
    public OnModelBoundListener<ServiceContactInfoModel, ItemViewHolder> onBindListener;
    public OnModelUnboundListener<ServiceContactInfoModel, ItemViewHolder> onUnbindListener;
    public OnModelVisibilityStateChangedListener<ServiceContactInfoModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelVisibilityChangedListener<ServiceContactInfoModel, ItemViewHolder> onVisibilityChangedListener;

    /**
     * The id overrides only forward to the base and narrow the return type to this class, so a
     * chain such as id(...).setTitle(...) keeps compiling.
     */
    @Override
    public ServiceContactInfoModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ServiceContactInfoModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ServiceContactInfoModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ServiceContactInfoModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ServiceContactInfoModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ServiceContactInfoModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public ServiceContactInfoModel setInfo(String info) {
        // onMutation comes before the write, so Epoxy can reject changes to a model already added
        // to a controller. A null info is stored as it is: two null infos are equal and hash to 0.
        onMutation();
        this.info = info;
        return this;
    }

    @Override
    public ServiceContactInfoModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public ServiceContactInfoModel setClickListener(Function1<Object, Unit> clickListener) {
        // The handler is stored through setOnClick. Since equals checks only whether onClick is
        // null, giving a rebuilt model a different handler does not by itself make it unequal to
        // the old one.
        onMutation();
        this.setOnClick(clickListener);
        return this;
    }

    @Override
    public ServiceContactInfoModel show() {
        super.show();
        return this;
    }

    @Override
    public ServiceContactInfoModel show(boolean show) {
        super.show(show);
        return this;
    }

    public ServiceContactInfoModel withShowDivider(boolean showDivider) {
        // The divider flag takes part in both equals and hashCode, so toggling it alone makes two
        // models unequal.
        onMutation();
        super.setShowDivider(showDivider);
        return this;
    }

    @Override
    public ServiceContactInfoModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public ServiceContactInfoModel setTitle(String title) {
        // The title is compared with String.equals, and null never equals a non-null title.
        onMutation();
        this.title = title;
        return this;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The model is added first, and then addWithDebugValidation records the state that the
        // bind hooks later validate against.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceContactInfoModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ServiceContactInfoModel other = (ServiceContactInfoModel) o;
        // Any difference in listener presence or in the raw icon resource int ends the comparison
        // early, before any text is checked.
        if ((this.onBindListener == null) != (other.onBindListener == null) || (this.onUnbindListener == null) != (other.onUnbindListener == null) || (this.onVisibilityStateChangedListener == null) != (other.onVisibilityStateChangedListener == null) || (this.onVisibilityChangedListener == null) != (other.onVisibilityChangedListener == null) || getIconRes() != other.getIconRes()) {
            return false;
        }
        // Each nullable text field below is compared in the same null-safe way: two nulls are
        // equal, and null never matches a set value.
        if (this.title == null ? other.title != null : !this.title.equals(other.title)) {
            return false;
        }
        if (this.info == null ? other.info != null : !this.info.equals(other.info)) {
            return false;
        }
        if (getAdditionalInfo() == null ? other.getAdditionalInfo() != null : !getAdditionalInfo().equals(other.getAdditionalInfo())) {
            return false;
        }
        if (getDescription() == null ? other.getDescription() != null : !getDescription().equals(other.getDescription())) {
            return false;
        }
        if (getInfoContentDescription() == null ? other.getInfoContentDescription() != null : !getInfoContentDescription().equals(other.getInfoContentDescription())) {
            return false;
        }
        if (getAdditionalInfoContentDescription() == null ? other.getAdditionalInfoContentDescription() != null : !getAdditionalInfoContentDescription().equals(other.getAdditionalInfoContentDescription())) {
            return false;
        }
        if (getShowDivider() != other.getShowDivider()) {
            return false;
        }
        // Like the listeners, the click handler counts only by presence.
        return (this.onClick == null) == (other.onClick == null);
    }

    @Override
    public int hashCode() {
        // The terms follow the order used in equals: listener flags, icon resource, title, then
        // the remaining texts, divider and click flag. For example, two models that differ only in
        // showDivider have hashes that differ by exactly 31, because the divider term is
        // multiplied by 31 once before the onClick flag is added. Int overflow wraps without
        // changing that difference.
        int result = ((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31 + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31 + getIconRes()) * 31;
        int result2 = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
        return ((((((result2 + (this.info != null ? this.info.hashCode() : 0)) * 31 + (getAdditionalInfo() != null ? getAdditionalInfo().hashCode() : 0)) * 31
                + (getDescription() != null ? getDescription().hashCode() : 0)) * 31 + (getInfoContentDescription() != null ? getInfoContentDescription().hashCode() : 0)) * 31
                + (getAdditionalInfoContentDescription() != null ? getAdditionalInfoContentDescription().hashCode() : 0)) * 31 + (getShowDivider() ? 1 : 0)) * 31 + (this.onClick == null ? 0 : 1);
    }

    @Override
    public String toString() {
        // Prints every displayed field and then the base description. Listeners and the click
        // handler are omitted.
        return "ServiceContactInfoModel_{icon=" + getIconRes() + ", title=" + this.title + ", info=" + this.info + ", additionalInfo=" + getAdditionalInfo() + ", description=" + getDescription() + ", infoContentDescription=" + getInfoContentDescription() + ", additionalInfoContentDescription=" + getAdditionalInfoContentDescription() + ", showDivider=" + getShowDivider() + "}" + super.toString();
    }

    public ServiceContactInfoModel withAdditionalInfo(String additionalInfo) {
        // Goes through the base setter rather than a field write, but onMutation still runs first
        // so that late changes are reported.
        onMutation();
        super.setAdditionalInfo(additionalInfo);
        return this;
    }

    public ServiceContactInfoModel withDescription(String description) {
        onMutation();
        super.setDescription(description);
        return this;
    }

    public ServiceContactInfoModel withInfoContentDescription(String infoContentDescription) {
        onMutation();
        super.setInfoContentDescription(infoContentDescription);
        return this;
    }

    @Override
    public ServiceContactInfoModel hide() {
        super.hide();
        return this;
    }

    /**
     * The icon is a drawable resource id, and it is compared and hashed as a plain int.
     */
    public ServiceContactInfoModel withIconRes(@DrawableRes int iconRes) {
        onMutation();
        super.setIconRes(iconRes);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used, and each call returns a fresh, empty holder.
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder object, int position) {
        // The bind listener runs before validation, so any change it makes to the model is caught
        // by the check that follows.
        OnModelBoundListener<ServiceContactInfoModel, ItemViewHolder> listener = this.onBindListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        // Catches changes made between addTo and binding by comparing against the state recorded
        // at add time.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The listener is notified before the base class handles the visibility change.
        OnModelVisibilityChangedListener<ServiceContactInfoModel, ItemViewHolder> listener = this.onVisibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        // As with visibility changes, the listener is told first and the base class runs after it.
        OnModelVisibilityStateChangedListener<ServiceContactInfoModel, ItemViewHolder> listener = this.onVisibilityStateChangedListener;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        // Unlike the bind path, this runs the base unbind first and notifies the listener
        // afterwards.
        super.unbind(object);
        OnModelUnboundListener<ServiceContactInfoModel, ItemViewHolder> listener = this.onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This is the layout used unless layout() has set another resource.
        return R.layout.item_service_contact_info;
    }
}
