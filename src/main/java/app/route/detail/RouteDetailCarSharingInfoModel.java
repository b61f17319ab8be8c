/*
 * Describes one Epoxy list row for a car leg, shown with the
 * item_route_detail_segment_car_sharing_info layout and an ItemViewHolder. The leg field comes
 * from CarLegFuelModel. The leg and id setters return this same model, so calls chain before it is
 * added to an EpoxyController. Once it is added, setters call onMutation and the bind hooks
 * compare the model with its state at add time. equals and hashCode decide whether the list
 * rebinds the row.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Leg;
import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class RouteDetailCarSharingInfoModel extends CarLegFuelModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Told after each bind; this listener and the next three affect equals and hashCode only by
   * being null or not.
   */
  public OnModelBoundListener<RouteDetailCarSharingInfoModel, ItemViewHolder> boundListener;

  public OnModelUnboundListener<RouteDetailCarSharingInfoModel, ItemViewHolder> unboundListener;

  public OnModelVisibilityStateChangedListener<RouteDetailCarSharingInfoModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<RouteDetailCarSharingInfoModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Recording the model's state right after it is added gives handlePreBind and handlePostBind
    // something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteDetailCarSharingInfoModel)) return false;
    // A mismatch in superclass fields ends the comparison before the listeners and the leg are
    // examined.
    if (!super.equals(o)) return false;
    RouteDetailCarSharingInfoModel that = (RouteDetailCarSharingInfoModel) o;
    // Two models with different non-null bound listeners still compare equal, so replacing the
    // listener alone does not trigger a rebind.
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
    // Null-safe leg comparison: both null is a match, and only one null is a mismatch.
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals: before each field the running value is multiplied by
    // 31, then a set listener adds 1 and an unset one 0. With super.hashCode() of 0, no listeners
    // and a null leg, the result stays 0.
    int _result = super.hashCode();
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (leg != null ? leg.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "RouteDetailSegmentCarSharingInfoModel_{"
        + "leg=" + leg
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_car_sharing_info;
  }

  public RouteDetailCarSharingInfoModel leg(Leg.CarLeg leg) {
    // onMutation is called before the leg is stored, so a model already added to a controller is
    // rejected with its leg unchanged.
    onMutation();
    this.leg = leg;
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel id(@Nullable Number... _epoxyIds) {
    super.id(_epoxyIds);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);


    return this;
  }

  @Override
  public RouteDetailCarSharingInfoModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // Listener first, validation second, so a change to compared fields made while binding is
    // caught at once.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent argument is ignored, and a new holder is made every time.
    return new ItemViewHolder();
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The superclass unbinds before the listener is informed.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // The listener runs before the superclass here and in onVisibilityChanged, the reverse of the
    // order used in unbind.
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Checked before binding: any change since the model was added ends in a failure carrying this
    // message and the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
