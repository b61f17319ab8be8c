/*
 * Describes one spacer row in the route detail list for Epoxy. It holds a leg and a divider flag,
 * inflates item_route_detail_segment_stop_spacer unless another layout is set, and creates a fresh
 * ItemViewHolder for each new holder. Setters call onMutation before writing, and addTo registers
 * the model so that handlePreBind and handlePostBind can detect changes made after it was added.
 * Four optional listener fields are invoked around the base class's bind, unbind and visibility
 * callbacks. The id, show, hide, spanSizeOverride and layout overrides only delegate and return
 * this, so chained calls keep this class's type.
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
public class RouteDetailSegmentSpacerEpoxyModel extends DividerLegModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callbacks that callers assign directly, and each is invoked only when non-null.
   * Equality and hashCode look only at whether each one is set. Swapping one listener for another
   * therefore does not make two models differ.
   */
  public OnModelBoundListener<RouteDetailSegmentSpacerEpoxyModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<RouteDetailSegmentSpacerEpoxyModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<RouteDetailSegmentSpacerEpoxyModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<RouteDetailSegmentSpacerEpoxyModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Used when no layout has been chosen through layout(int).
   */
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_route_detail_segment_stop_spacer;
  }

  /**
   * Runs after the base bind. The bound listener fires first and the state check follows, so a
   * listener that changes the model while it binds is reported with the during-bind message.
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
   * Checks, before any binding, that no setter touched the model after addTo. The holder and view
   * arguments are not used.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemViewHolder view, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * onMutation is called before the field is written. This lets a change to a model that is
   * already in a controller be reported instead of passing unnoticed.
   */
  public RouteDetailSegmentSpacerEpoxyModel leg(Leg leg) {
    onMutation();
    this.leg = leg;
    return this;
  }

  /**
   * Writes through the base class's setShowDivider. The flag takes part in equals and hashCode, so
   * toggling it makes the diff treat the row as changed.
   */
  public RouteDetailSegmentSpacerEpoxyModel showDivider(boolean showDivider) {
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  /**
   * super.addTo puts the model into the controller. addWithDebugValidation then lets the
   * controller track it for the checks in handlePreBind and handlePostBind.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Equal only to instances of this class that also pass the base equals, have the same set or
   * unset pattern for the four listeners, an equal leg (two nulls count as equal) and the same
   * divider flag.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailSegmentSpacerEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailSegmentSpacerEpoxyModel that = (RouteDetailSegmentSpacerEpoxyModel) o;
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
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    return true;
  }

  /**
   * Must agree with equals. Each step multiplies by 31 with int wraparound. With base hash h, no
   * listeners, a null leg and the divider shown, the result is h * 31^6 + 1.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (leg != null ? leg.hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  /**
   * Prints the leg and the divider flag, then appends the base class's own string.
   */
  @Override
  public String toString() {
    return "RouteDetailSegmentStopSpacerModel_{" +
        "leg=" + leg +
        ", showDivider=" + getShowDivider() +
        "}" + super.toString();
  }

  /**
   * This class's listener hears about the state change first, and the base class handles it
   * afterwards.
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
   * The base unbind runs before the unbound listener, so the listener sees the holder only after
   * the base class has finished with it.
   */
  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(long id
      ) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(@Nullable CharSequence key
      ) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(@Nullable CharSequence key, long id  ) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailSegmentSpacerEpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Replaces the layout from getDefaultLayout for this instance only.
   */
  @Override
  public RouteDetailSegmentSpacerEpoxyModel layout(@LayoutRes int layoutRes
      ) {
    super.layout(layoutRes);
    return this;
  }
}
