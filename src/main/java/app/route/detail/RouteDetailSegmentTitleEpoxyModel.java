/*
 * Describes the title row of a route detail segment for Epoxy. It holds one leg, inflates
 * item_route_detail_segment_title unless another layout is set, and creates a fresh ItemViewHolder
 * for each new holder. The leg setter calls onMutation before writing, and addTo registers the
 * model so that handlePreBind and handlePostBind can detect changes made after it was added. Four
 * optional listener fields wrap the base class's bind, unbind and visibility callbacks, while the
 * id, show, hide, spanSizeOverride and layout overrides delegate and return this so chains keep
 * this type.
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
public class RouteDetailSegmentTitleEpoxyModel extends LegSummaryModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional hooks assigned directly by callers. Each is invoked only when non-null, and equality
   * sees only whether it is set.
   */
  public OnModelBoundListener<RouteDetailSegmentTitleEpoxyModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<RouteDetailSegmentTitleEpoxyModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<RouteDetailSegmentTitleEpoxyModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<RouteDetailSegmentTitleEpoxyModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Used whenever no explicit layout was set with layout(int).
   */
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_title;
  }

  /**
   * Runs after the base bind. Calling the listener before the check means a listener that alters
   * the model is caught as a change during binding.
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
   * Fails fast if the leg was changed after addTo and before binding. The holder arguments are not
   * used.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemViewHolder view, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * onMutation precedes the assignment so that changing the leg of a model already in a controller
   * can be reported.
   */
  public RouteDetailSegmentTitleEpoxyModel leg(Leg leg) {
    onMutation();
    this.leg = leg;
    return this;
  }

  /**
   * Adds the model to the controller, then records it so the pre- and post-bind checks have a
   * reference state.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Two models match when they are of this class, pass the base equals, share the same set or
   * unset listener pattern and hold equal legs, with two null legs counting as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailSegmentTitleEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailSegmentTitleEpoxyModel that = (RouteDetailSegmentTitleEpoxyModel) o;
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
   * Must agree with equals. Starting from base hash h with no listeners set and a null leg, every
   * step adds 0, giving h * 31^5 with int wraparound.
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
   * Lists the leg, then appends the base class's own description.
   */
  @Override
  public String toString() {
    return "RouteDetailSegmentTitleModel_{" +
        "leg=" + leg +
        "}" + super.toString();
  }

  /**
   * This class's listener is told about the state first, then the base class.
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
   * Base unbind work is done before the unbound listener sees the holder.
   */
  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(long id
      ) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(@Nullable CharSequence key
      ) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(@Nullable CharSequence key, long id  ) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailSegmentTitleEpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Overrides the segment title layout for this instance only.
   */
  @Override
  public RouteDetailSegmentTitleEpoxyModel layout(@LayoutRes int layoutRes
      ) {
    super.layout(layoutRes);
    return this;
  }
}
