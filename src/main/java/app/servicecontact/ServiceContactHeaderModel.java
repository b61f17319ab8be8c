/*
 * Describes one service-contact header row in an Epoxy list. The row holds a list of header images
 * and is drawn with the item_service_contact_header layout and a plain ItemViewHolder. Callers
 * configure it through fluent setters, and then addTo registers it with a controller. After that,
 * Epoxy calls handlePreBind, handlePostBind, the visibility callbacks and unbind, and each of
 * these forwards to an optional listener. The setters call onMutation, and both bind hooks compare
 * the current hashCode with the one recorded when the model was added, so the model must not
 * change after addTo and equals must stay in step with hashCode.
 */
package app.servicecontact;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource;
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

import java.util.List;

public class ServiceContactHeaderModel extends ImageHeaderModel implements GeneratedModel<ItemViewHolder> {
    /**
     * These callbacks are optional. Only whether each one is null takes part in equals and
     * hashCode, so replacing one non-null listener with another does not make two models unequal.
     */
    public OnModelBoundListener<ServiceContactHeaderModel, ItemViewHolder> onBindListener;
    public OnModelUnboundListener<ServiceContactHeaderModel, ItemViewHolder> onUnbindListener;
    public OnModelVisibilityStateChangedListener<ServiceContactHeaderModel, ItemViewHolder> onVisibilityStateChangedListener;
    public OnModelVisibilityChangedListener<ServiceContactHeaderModel, ItemViewHolder> onVisibilityChangedListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        // The model is first added to the controller. addWithDebugValidation then records its
        // state as the baseline that both bind hooks later check against.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ServiceContactHeaderModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ServiceContactHeaderModel other = (ServiceContactHeaderModel) o;
        // Listeners count only by presence, so a model with a bind listener never equals one
        // without, whatever the listener does.
        if ((this.onBindListener == null) != (other.onBindListener == null) || (this.onUnbindListener == null) != (other.onUnbindListener == null) || (this.onVisibilityStateChangedListener == null) != (other.onVisibilityStateChangedListener == null) || (this.onVisibilityChangedListener == null) != (other.onVisibilityChangedListener == null)) {
            return false;
        }
        // Image lists are compared with List.equals: two distinct lists holding equal elements in
        // the same order make the models equal, and two null lists are also equal.
        return this.headerImages == null ? other.headerImages == null : this.headerImages.equals(other.headerImages);
    }

    @Override
    public int hashCode() {
        // Each listener adds 1 when set and 0 when not, mirroring equals. With super.hashCode() of
        // 0, only onBindListener set and null headerImages, this gives 1×31×31×31 = 29791. The
        // return then yields 29791×31 + 0 = 923521.
        int result = ((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31;
        return (result + (this.onVisibilityChangedListener == null ? 0 : 1)) * 31 + (this.headerImages != null ? this.headerImages.hashCode() : 0);
    }

    public ServiceContactHeaderModel setHeaderImages(List<ImageResource> headerImages) {
        // onMutation runs before the write, so Epoxy can reject a change to a model that was
        // already added to a controller. A null list is stored as it is.
        onMutation();
        this.headerImages = headerImages;
        return this;
    }

    @Override
    public ServiceContactHeaderModel hide() {
        super.hide();
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ServiceContactHeaderModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ServiceContactHeaderModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ServiceContactHeaderModel show() {
        super.show();
        return this;
    }

    @Override
    public ServiceContactHeaderModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public String toString() {
        // Prints the image list first and then the base description. The listeners are left out.
        return "ServiceContactHeaderModel_{headerImages=" + this.headerImages + "}" + super.toString();
    }

    @Override
    public ServiceContactHeaderModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used, and each call returns a fresh, empty holder.
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder object, int position) {
        // The listener runs before validation, so a listener that changes the model during bind is
        // caught by the check that follows.
        OnModelBoundListener<ServiceContactHeaderModel, ItemViewHolder> listener = this.onBindListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        // Catches any change made between addTo and binding by comparing against the state
        // recorded at add time.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The listener is told first, and the base class handles the visibility change after it.
        OnModelVisibilityChangedListener<ServiceContactHeaderModel, ItemViewHolder> listener = this.onVisibilityChangedListener;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        OnModelVisibilityStateChangedListener<ServiceContactHeaderModel, ItemViewHolder> listener = this.onVisibilityStateChangedListener;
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
        OnModelUnboundListener<ServiceContactHeaderModel, ItemViewHolder> listener = this.onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This is the layout used unless layout() has set another resource.
        return R.layout.item_service_contact_header;
    }
}
