/*
 * Describes one Epoxy list row for a leg that can be expanded or collapsed, shown with the
 * item_route_detail_segment_stop_expander layout and an ItemViewHolder. Callers set the leg, the
 * expanded flag held by ExpandableLegModel, a String callback and an id through chained setters,
 * then add the model to an EpoxyController. After that, onMutation and the bind-time checks keep
 * the model unchanged. Because equals and hashCode include the expanded flag, a new model with the
 * flag flipped compares unequal and the row is rebound.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RouteDetailStopExpanderModel extends ExpandableLegModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Called after each bind. As with the three listeners below, only whether it is set counts for
   * equality.
   */
  public OnModelBoundListener<RouteDetailStopExpanderModel, ItemViewHolder> boundListener;

  public OnModelUnboundListener<RouteDetailStopExpanderModel, ItemViewHolder> unboundListener;

  public OnModelVisibilityStateChangedListener<RouteDetailStopExpanderModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<RouteDetailStopExpanderModel, ItemViewHolder> visibilityListener;

  @Override
  public RouteDetailStopExpanderModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state after adding, for handlePreBind and handlePostBind to compare with.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteDetailStopExpanderModel)) return false;
    if (!super.equals(o)) return false;
    RouteDetailStopExpanderModel that = (RouteDetailStopExpanderModel) o;
    // Listeners are compared only as set or unset.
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
    // The leg is compared by equals, and two nulls count as equal.
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    // The expand callback counts only by being set, so a new callback alone leaves the models
    // equal and does not cause a rebind.
    if ((onExpandClicked == null) != (that.onExpandClicked == null)) {
      return false;
    }
    // The flag is read through isExpanded(), the same accessor that hashCode and toString use.
    if (isExpanded() != that.isExpanded()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: the listeners and the callback add 1 or 0, the leg adds its hash, and
    // expanded adds 1 when true. Example: super.hashCode() of 0, nothing set, a null leg and
    // expanded true give 1; the same model collapsed gives 0.
    int _result = super.hashCode();
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (leg != null ? leg.hashCode() : 0);
    _result = 31 * _result + (onExpandClicked != null ? 1 : 0);
    _result = 31 * _result + (isExpanded() ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    return "RouteDetailSegmentStopExpanderModel_{"
        + "leg=" + leg
        + ", expanded=" + isExpanded()
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This is the default layout unless layout() picks another.
    return R.layout.item_route_detail_segment_stop_expander;
  }

  public RouteDetailStopExpanderModel leg(Leg leg) {
    onMutation();
    this.leg = leg;
    return this;
  }

  public RouteDetailStopExpanderModel expanded(boolean expanded) {
    // onMutation is called before setExpanded, so the flag of a model already added to a
    // controller is not changed. The flag itself lives in the superclass.
    onMutation();
    super.setExpanded(expanded);
    return this;
  }

  public RouteDetailStopExpanderModel callback(
      Function1<? super String, Unit> onExpandClicked) {
    // The same guard as the other setters runs before the callback is stored.
    onMutation();
    this.onExpandClicked = onExpandClicked;
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(long id) {
    // Each id overload delegates and returns this for chaining.
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel id(@Nullable Number... _epoxyIds) {
    super.id(_epoxyIds);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailStopExpanderModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);


    return this;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before validation, so a change it makes to a compared field is reported
    // right away.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // A fresh holder is made on each call, and the parent is not read.
    return new ItemViewHolder();
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Superclass unbind comes first, then the listener.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // In both visibility callbacks, the listeners run before the superclass.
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
    // Fails with this message and the position if any compared field, such as expanded, changed
    // between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
