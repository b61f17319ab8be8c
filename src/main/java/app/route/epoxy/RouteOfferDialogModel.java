/*
 * Epoxy list model for one route-offer row. It carries an inherited RouteOffer, a show-divider
 * flag and a RouteOfferListener, and uses the item_route_offer layout unless layout() sets
 * another. It relays bind, unbind and visibility events to optional listeners. Each setter calls
 * onMutation first. equals and hashCode cover the offer, the divider flag and whether each
 * listener is set, so Epoxy can detect state changes after the model has been added to a
 * controller.
 */
package app.route.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;
import at.upstream.route.api.model.offer.RouteOffer;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class RouteOfferDialogModel
    extends RouteOfferItem
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callback run from handlePostBind. equals and hashCode only see whether it is set.
   */
  public OnModelBoundListener<RouteOfferDialogModel, ItemViewHolder> onBoundListener;
  /**
   * Optional callback run after super.unbind finishes.
   */
  public OnModelUnboundListener<RouteOfferDialogModel, ItemViewHolder> onUnboundListener;
  public OnModelVisibilityStateChangedListener<RouteOfferDialogModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<RouteOfferDialogModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model with this controller after super.addTo. The bind-time state checks below
    // compare against this point.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteOfferDialogModel)) return false;
    // The base-class state must match before the route-specific fields are checked.
    if (!super.equals(o)) return false;
    RouteOfferDialogModel that = (RouteOfferDialogModel) o;
    if ((onBoundListener == null) != (that.onBoundListener == null)) {
      return false;
    }
    if ((onUnboundListener == null) != (that.onUnboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    // The offer is compared by value, and two null offers are equal.
    if (routeOffer != null ? !routeOffer.equals(that.routeOffer) : that.routeOffer != null) {
      return false;
    }
    // The divider flag is read through the getter on both sides and compared by value. Turning it
    // on with setShowDividerEnabled makes two otherwise equal models differ.
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    // The click listener counts only by presence. Replacing one non-null listener with another
    // keeps the models equal.
    if ((onClickListener == null) != (that.onClickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBoundListener != null ? 1 : 0);
    result = 31 * result + (onUnboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (routeOffer != null ? routeOffer.hashCode() : 0);
    // true adds 1 and false adds 0, which matches the flag comparison in equals.
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  /**
   * The hide, id, layout, show and spanSizeOverride overrides only delegate and return this, so
   * chained builder calls keep the RouteOfferDialogModel type.
   */
  @Override
  public RouteOfferDialogModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteOfferDialogModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteOfferDialogModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteOfferDialogModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteOfferDialogModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteOfferDialogModel id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public RouteOfferDialogModel id(@Nullable Number... numbers) {
    super.id(numbers);
    return this;
  }

  @Override
  public RouteOfferDialogModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public String toString() {
    return "RouteOfferDialogModel_{" + "routeOffer=" + routeOffer + ", showDivider=" + getShowDivider() + ", onClickListener=" + onClickListener + "}" + super.toString();
  }

  /**
   * Writes the inherited onClickListener field even though the setter has a different name.
   * onMutation guards the write like the other setters.
   */
  public RouteOfferDialogModel setRouteOfferListener(RouteOfferListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  public RouteOfferDialogModel setRouteOffer(RouteOffer routeOffer) {
    // A new offer changes equals and hashCode, so it is only safe to set before the model is
    // added.
    onMutation();
    this.routeOffer = routeOffer;
    return this;
  }

  @Override
  public RouteOfferDialogModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteOfferDialogModel show(boolean show) {
    super.show(show);
    return this;
  }

  public RouteOfferDialogModel setShowDividerEnabled(boolean showDivider) {
    // onMutation runs before the superclass setter, so a change after the model was added is
    // reported before the flag changes.
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  @Override
  public RouteOfferDialogModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used, and each call creates a new holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(final ItemViewHolder holder, final int position) {
    // The bound listener runs before the check, so the check catches any change the listener makes
    // to the model.
    if (onBoundListener != null) {
      onBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Fails when a setter ran between addTo and binding, because the state then differs from what
    // was recorded when the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener is told before the superclass sees the change.
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The listener hears of the unbind only after the superclass unbind has completed.
    super.unbind(object);
    if (onUnboundListener != null) {
      onUnboundListener.onModelUnbound(this, object);
    }
  }

  @LayoutRes
  @Override
  public int getDefaultLayout() {
    // Fallback layout, used only when no other resource has been set with layout().
    return R.layout.item_route_offer;
  }
}
