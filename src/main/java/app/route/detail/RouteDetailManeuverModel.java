/*
 * Describes one Epoxy list row for a single step of a leg, shown with the
 * item_route_detail_segment_maneuver layout and an ItemViewHolder. The leg and step fields come
 * from StepLegModel and are filled through chained setters before the model is added to an
 * EpoxyController. After it is added, the setters must not be called again. onMutation guards
 * them, and the bind hooks check the model against its state when added. equals and hashCode cover
 * the leg, the step and whether each listener is set.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Leg;
import at.upstream.route.api.model.Step;
import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class RouteDetailManeuverModel extends StepLegModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Told after each bind, along with the position. As with the other listeners, only whether it is
   * set matters to equals and hashCode.
   */
  public OnModelBoundListener<RouteDetailManeuverModel, ItemViewHolder> boundListener;

  public OnModelUnboundListener<RouteDetailManeuverModel, ItemViewHolder> unboundListener;

  public OnModelVisibilityStateChangedListener<RouteDetailManeuverModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<RouteDetailManeuverModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores the state at add time for the checks made around each bind.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteDetailManeuverModel)) return false;
    if (!super.equals(o)) return false;
    RouteDetailManeuverModel that = (RouteDetailManeuverModel) o;
    // Listener identity is ignored, and only set versus unset changes equality.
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
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    // The step is compared after the leg. A row with the same leg but another step is a different
    // model, and the list rebinds it.
    if (step != null ? !step.equals(that.step) : that.step != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Same fields, in the same order, as equals. Example: super.hashCode() of 1, no listeners, leg
    // hash 2 and step hash 3 give 1*31^4 = 923521, then 923521*31+2 = 28629153, then 28629153*31+3
    // = 887503746.
    int _result = super.hashCode();
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (leg != null ? leg.hashCode() : 0);
    _result = 31 * _result + (step != null ? step.hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "RouteDetailSegmentManeuverModel_{"
        + "leg=" + leg
        + ", step=" + step
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_maneuver;
  }

  public RouteDetailManeuverModel leg(Leg leg) {
    // onMutation runs first, so a model already added is rejected before the leg is overwritten;
    // the step setter below follows the same rule.
    onMutation();
    this.leg = leg;
    return this;
  }

  public RouteDetailManeuverModel step(Step step) {
    onMutation();
    this.step = step;
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(long id) {
    // The id overloads delegate and return this, which keeps the chain on this class.
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailManeuverModel id(@Nullable Number... _epoxyIds) {
    super.id(_epoxyIds);
    return this;
  }

  @Override
  public RouteDetailManeuverModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailManeuverModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailManeuverModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailManeuverModel layout(@LayoutRes int layoutRes) {
    // Replaces getDefaultLayout for this model only.
    super.layout(layoutRes);


    return this;
  }

  @Override
  public RouteDetailManeuverModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The validation after the listener catches changes to compared fields made during binding,
    // including those made by the listener.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // A new holder is made for each call, and the parent is unused.
    return new ItemViewHolder();
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Superclass unbind runs before the listener.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // In both visibility callbacks, the listener is called before the superclass.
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
    // Fails with this message and the position if the model changed between being added and being
    // bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
