/*
 * Describes the title row for a transit leg's stop list in Epoxy. It holds a single
 * Leg.TransitLeg, inflates item_route_detail_segment_stop_title unless another layout is set, and
 * creates a fresh ItemViewHolder for each new holder. The one setter calls onMutation before
 * writing, and addTo registers the model so that handlePreBind and handlePostBind can catch
 * changes made after it was added. Four optional listener fields are called around the base
 * class's bind, unbind and visibility callbacks, and the remaining overrides delegate and return
 * this for chaining.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Leg;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Data Model for EpoxyAdapter
 */
public class RouteDetailSegmentStopTitleEpoxyModel extends TransitLegModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Set directly by callers and called only when non-null. They take part in equals and hashCode
   * only as present or absent.
   */
  public OnModelBoundListener<RouteDetailSegmentStopTitleEpoxyModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<RouteDetailSegmentStopTitleEpoxyModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<RouteDetailSegmentStopTitleEpoxyModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<RouteDetailSegmentStopTitleEpoxyModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Applies when layout(int) has not been called on this instance.
   */
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_stop_title;
  }

  /**
   * The bound listener runs first and the check follows, so a listener that changes the leg during
   * binding is reported.
   */
  @Override
  public void handlePostBind(final ItemViewHolder holder, final int position
      ) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Ensures nothing changed between addTo and binding. The holder arguments are not read.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemViewHolder view, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Accepts only a Leg.TransitLeg, so no other kind of leg can be set through this builder.
   * onMutation runs before the leg field is written.
   */
  public RouteDetailSegmentStopTitleEpoxyModel transitLeg(Leg.TransitLeg transitLeg) {
    onMutation();
    this.leg = transitLeg;
    return this;
  }

  /**
   * super.addTo places the model in the controller, and addWithDebugValidation lets the later
   * bind-time checks compare against this moment.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Beyond the base equals and the type test, the result depends only on which listeners are set
   * and on a null-safe comparison of the leg.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailSegmentStopTitleEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailSegmentStopTitleEpoxyModel that = (RouteDetailSegmentStopTitleEpoxyModel) o;
    if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy == null) != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_Epoxy == null) != (that.onModelVisibilityChangedListener_Epoxy == null)) {
      return false;
    }
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    return true;
  }

  /**
   * Stays in step with equals. For example, with base hash h, only the bound listener set and a
   * null leg, the result is (h * 31 + 1) * 31^4 = h * 31^5 + 923521, computed with int wraparound.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (leg != null ? leg.hashCode() : 0);
    return result;
  }

  /**
   * Shows the leg and then the base class's string.
   */
  @Override
  public String toString() {
    return "RouteDetailSegmentStopTitleModel_{" +
        "leg=" + leg +
        "}" + super.toString();
  }

  /**
   * The listener is notified before the base class processes the state change.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The unbound listener is called only after the base class has unbound the holder.
   */
  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(long id
      ) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(@Nullable CharSequence key
      ) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(@Nullable CharSequence key, long id  ) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailSegmentStopTitleEpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Replaces the default stop title layout for this instance.
   */
  @Override
  public RouteDetailSegmentStopTitleEpoxyModel layout(@LayoutRes int layoutRes
      ) {
    super.layout(layoutRes);
    return this;
  }
}
