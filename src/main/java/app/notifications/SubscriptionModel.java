/*
 * Describes one notification Subscription as an Epoxy list item built on SubscriptionItem. It
 * binds to an ItemViewHolder inflated from the item_notification_subscription layout. Setters call
 * onMutation before changing state and return this for chaining. addTo registers the model with a
 * controller and records its state, and the pre- and post-bind hooks check that state has not
 * changed since then. Bind, unbind and visibility events are forwarded to optional listeners.
 * equals and hashCode compare the subscription and divider flag by value, but listeners only by
 * whether they are set.
 */
package app.notifications;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.notifications.Subscription;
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

public class SubscriptionModel extends SubscriptionItem
    implements GeneratedModel<ItemViewHolder> {

  /**
   * Optional hooks, each called with this model and the holder when its event happens; for
   * equality only whether each is null counts.
   */
  public OnModelBoundListener<SubscriptionModel, ItemViewHolder> boundListener;
  public OnModelUnboundListener<SubscriptionModel, ItemViewHolder> unboundListener;
  public OnModelVisibilityStateChangedListener<SubscriptionModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<SubscriptionModel, ItemViewHolder> visibilityListener;

  @Override
  public SubscriptionModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  /**
   * onMutation runs before the assignment so Epoxy can check that the model is not being changed
   * after it was added to a controller.
   */
  public SubscriptionModel subscription(Subscription subscription) {
    onMutation();
    this.subscription = subscription;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo registers the model, then addWithDebugValidation records its state so
    // handlePreBind and handlePostBind can detect later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SubscriptionModel)) return false;
    if (!super.equals(o)) return false;
    SubscriptionModel that = (SubscriptionModel) o;
    // Listeners are compared only by being set or not: replacing one non-null listener with
    // another leaves the models equal, so that alone does not count as a change.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    // The subscription is compared with its own equals; two null subscriptions count as equal.
    if (subscription != null ? !subscription.equals(that.subscription) : that.subscription != null) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Each step multiplies by 31 and adds one field's share, in the same order and with the same
    // null-only treatment as equals. For example, a super hash of 7 with only boundListener set
    // gives 31*7+1 = 218 after this line.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (subscription != null ? subscription.hashCode() : 0);
    _result = 31 * _result + (getShowDivider() ? 1 : 0);
    _result = 31 * _result + (getClickListener() != null ? 1 : 0);
    return _result;
  }

  /**
   * Stores the click listener through the parent's setter, after the same mutation check the other
   * setters use.
   */
  public SubscriptionModel setCallback(SubscriptionClickListener callback) {
    onMutation();
    super.setClickListener(callback);
    return this;
  }

  @Override
  public SubscriptionModel hide() {
    super.hide();
    return this;
  }

  @Override
  public SubscriptionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SubscriptionModel id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public SubscriptionModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SubscriptionModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public String toString() {
    // Lists subscription, divider flag and callback, then appends the parent's own string.
    return "SubscriptionModel_{"
        + "subscription=" + subscription
        + ", showDivider=" + getShowDivider()
        + ", callback=" + getClickListener()
        + "}"
        + super.toString();
  }

  @Override
  public SubscriptionModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SubscriptionModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SubscriptionModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SubscriptionModel show() {
    super.show();
    return this;
  }

  @Override
  public SubscriptionModel show(boolean show) {
    super.show(show);
    return this;
  }

  public SubscriptionModel setDividerVisible(boolean dividerVisible) {
    onMutation();
    super.setShowDivider(dividerVisible);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // Creates a new holder every time; the parent view is not used.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The bound listener runs before the validation, so if it changes the model the check below
    // reports a change during the bind call.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      final EpoxyViewHolder holder, ItemViewHolder object, final int position) {
    // Compares the current state with the state recorded in addTo, which catches changes made
    // after adding but before binding.
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(
      float percentVisibleHeight,
      float percentVisibleWidth,
      int visibleHeight,
      int visibleWidth,
      ItemViewHolder object) {
    // The listener is told first, then the parent's visibility handling runs.
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight,
          visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth,
        object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener != null) {
      // Reports the new state to the listener before the parent handles it.
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The parent unbinds first, and only then does the unbound listener see the holder.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_notification_subscription;
  }
}
