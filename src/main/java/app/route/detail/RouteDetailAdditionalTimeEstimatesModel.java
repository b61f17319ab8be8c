/*
 * Describes one Epoxy list row that shows a car leg with the
 * item_route_detail_segment_additional_time_estimates layout, bound through an ItemViewHolder. A
 * caller sets the leg and an id with chained setters that return this same model, then adds it to
 * an EpoxyController. From then on the setters call onMutation, and the pre-bind and post-bind
 * hooks compare the model with its state when added. equals and hashCode drive the list's diffing,
 * and four optional listeners hear about bind, unbind and visibility changes.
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

public class RouteDetailAdditionalTimeEstimatesModel extends CarLegModel implements GeneratedModel<ItemViewHolder>, CarLegModelBuilder {
  /**
   * Called after each bind with this model, the holder and the adapter position; like the other
   * three listeners, it affects equals and hashCode only by being set or unset.
   */
  public OnModelBoundListener<RouteDetailAdditionalTimeEstimatesModel, ItemViewHolder> boundListener;

  public OnModelUnboundListener<RouteDetailAdditionalTimeEstimatesModel, ItemViewHolder> unboundListener;

  public OnModelVisibilityStateChangedListener<RouteDetailAdditionalTimeEstimatesModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<RouteDetailAdditionalTimeEstimatesModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, then addWithDebugValidation records its state so the checks in
    // handlePreBind and handlePostBind can spot later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteDetailAdditionalTimeEstimatesModel)) return false;
    if (!super.equals(o)) return false;
    RouteDetailAdditionalTimeEstimatesModel that = (RouteDetailAdditionalTimeEstimatesModel) o;
    // Listeners count only as set or unset, so swapping one non-null listener for another keeps
    // the models equal and does not by itself make the list rebind the row.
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
    // The leg is compared with its own equals, and two null legs count as equal.
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in the same fields that equals reads, so equal models get equal hashes. Example:
    // super.hashCode() of 7, only boundListener set and a null leg gives 218, then 6758, 209498,
    // 6494438 and 201327578; larger values wrap around in int arithmetic.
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
    return "RouteDetailSegmentAdditionalTimeEstimatesModel_{"
        + "leg=" + leg
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_additional_time_estimates;
  }

  /**
   * Implements the CarLegModelBuilder setter but returns this class, so a chain keeps access to
   * this class's other methods.
   */
  @Override
  public RouteDetailAdditionalTimeEstimatesModel leg(Leg.CarLeg leg) {
    // onMutation runs before the field is written, so a change to a model already added to a
    // controller is rejected before the leg is replaced.
    onMutation();
    this.leg = leg;
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel id(@Nullable Number... _epoxyIds) {
    super.id(_epoxyIds);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);


    return this;
  }

  @Override
  public RouteDetailAdditionalTimeEstimatesModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The bound listener runs before the validation, so a change the listener makes to any
    // compared field is reported as soon as it returns.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // A new, empty holder is made on every call, and the parent is not read.
    return new ItemViewHolder();
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Superclass unbind runs before the unbound listener is told.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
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
    // Before binding, fails with this message and the position if the model changed after it was
    // added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
