/*
 * Epoxy list model for one service row, holding a ServiceItem, a click callback that takes an
 * Integer, and a divider flag, with its default layout set to item_service. Chained setters call
 * onMutation and then store the value: the item and the callback go straight into fields, the
 * divider flag goes through a setter. The model is added to an EpoxyController, bound to an
 * ItemViewHolder and unbound later. Equality and hashing cover these three values and whether each
 * listener is set, which is the state the bind checks use to detect late changes.
 */
package serviceitem;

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

import app.services.ServiceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ServiceItemModel extends BaseServiceItemModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callbacks for bind, unbind and the two kinds of visibility events; each one is
   * skipped when null.
   */
  public OnModelBoundListener<ServiceItemModel, ItemViewHolder> bindListener_EpoxyGeneratedModel;
  public OnModelUnboundListener<ServiceItemModel, ItemViewHolder> unbindListener_EpoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<ServiceItemModel, ItemViewHolder> visibilityStateListener_EpoxyGeneratedModel;
  public OnModelVisibilityChangedListener<ServiceItemModel, ItemViewHolder> visibilityListener_EpoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Lets the controller record the state seen at add time, which handlePreBind and
    // handlePostBind later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ServiceItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ServiceItemModel that = (ServiceItemModel) o;
    // Only whether a listener exists matters, so replacing one non-null listener with another
    // leaves the model equal.
    if ((bindListener_EpoxyGeneratedModel == null)
        != (that.bindListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((unbindListener_EpoxyGeneratedModel == null)
        != (that.unbindListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((visibilityStateListener_EpoxyGeneratedModel == null)
        != (that.visibilityStateListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((visibilityListener_EpoxyGeneratedModel == null)
        != (that.visibilityListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    // The item and the click callback are compared null-safely through their own equals.
    if (serviceItem != null ? !serviceItem.equals(that.serviceItem) : that.serviceItem != null) {
      return false;
    }
    if (clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null) {
      return false;
    }
    // Primitive flag compared directly; models that differ only in divider count as changed.
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Running 31-based hash over the base hash, listener presence, item, callback and divider.
    // Example: base hash 2, no listeners, null item and callback, showDivider true gives 2*31^4 =
    // 1847042 after the listener steps, then 57258302 and 1775007362 for the null item and
    // callback, and 1775007362*31+1 overflows int and wraps.
    int result = super.hashCode();
    result = 31 * result + (bindListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (unbindListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (visibilityListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (serviceItem != null ? serviceItem.hashCode() : 0);
    result = 31 * result + (clickListener != null ? clickListener.hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The click callback and the listeners are not included in the text.
    return "ServiceItemModel_{" +
        "serviceItem=" + serviceItem +
        ", showDivider=" + getShowDivider() +
        "}" + super.toString();
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The holder ignores parent and starts with no view.
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used when no layout is set through layout(int).
    return R.layout.item_service;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // Because the listener runs before validation, any change it makes to the model is caught
    // right after binding.
    if (bindListener_EpoxyGeneratedModel != null) {
      bindListener_EpoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final ItemViewHolder object, int position) {
    // Checks that nothing changed between add and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener_EpoxyGeneratedModel != null) {
      // Notifies the listener before the base class sees the measurements.
      visibilityListener_EpoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener_EpoxyGeneratedModel != null) {
      // The listener receives the new visibility state before the base handling.
      visibilityStateListener_EpoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Runs base unbind before notifying the listener.
    super.unbind(object);
    if (unbindListener_EpoxyGeneratedModel != null) {
      unbindListener_EpoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public ServiceItemModel serviceItem(ServiceItem serviceItem) {
    // Validates through onMutation before replacing the item; a null item is accepted.
    onMutation();
    this.serviceItem = serviceItem;
    return this;
  }

  public ServiceItemModel showDivider(boolean showDivider) {
    onMutation();
    // Goes through the base setter, while the item and the callback are written to the fields
    // directly.
    super.setShowDivider(showDivider);
    return this;
  }

  public ServiceItemModel clickListener(Function1<? super Integer, Unit> clickListener) {
    // The callback receives an Integer; it is kept as given and compared by equals.
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public ServiceItemModel hide() {
    // This and the remaining overrides only return ServiceItemModel so chained calls keep the
    // concrete type.
    super.hide();
    return this;
  }

  @Override
  public ServiceItemModel show() {
    super.show();
    return this;
  }

  @Override
  public ServiceItemModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ServiceItemModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ServiceItemModel id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ServiceItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ServiceItemModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ServiceItemModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ServiceItemModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ServiceItemModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ServiceItemModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback l) {
    super.spanSizeOverride(l);
    return this;
  }
}
