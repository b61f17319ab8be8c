/*
 * Describes one traffic-information segment row for an Epoxy list, pairing a TrafficInfoUiModel
 * with a route Leg. Callers chain the TrafficInfoSegmentModelBuilder setters, then add the model
 * to an EpoxyController, which inflates item_traffic_info_segment and binds it through an
 * ItemViewHolder. Content and callback setters call onMutation first, so a model already in a
 * controller cannot be changed that way. equals and hashCode drive Epoxy's diffing and the debug
 * check that the model did not change between being added and finishing its bind. Optional
 * callbacks hear bind, unbind and visibility events.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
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

import app.offer.holder.ItemViewHolder;
import app.disruptions.TrafficInfoListener;

public class TrafficInfoSegmentModel_ extends TrafficInfoSegmentModel implements GeneratedModel<ItemViewHolder>, TrafficInfoSegmentModelBuilder {
  /**
   * Optional callback run after each bind; null means none. As with the three callbacks below,
   * only whether it is set affects equals and hashCode.
   */
  private OnModelBoundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


  /**
   * Adds the model to the controller, then registers it for Epoxy's debug checks, which remember
   * its state so the bind checks can spot changes made afterwards.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Decides whether a row with an unchanged id needs rebinding; leg and info must therefore both
   * appear here.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TrafficInfoSegmentModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TrafficInfoSegmentModel_ that = (TrafficInfoSegmentModel_) o;
    // Callbacks, and getListener() below, are compared by presence only. Swapping one listener for
    // another keeps the models equal, so that change alone does not redraw the row.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (info != null ? !info.equals(that.info) : that.info != null) {
      return false;
    }
    // leg is compared null-safely with its own equals: two nulls match, while null against a value
    // does not.
    if (leg != null ? !leg.equals(that.leg) : that.leg != null) {
      return false;
    }
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Combines the same fields as equals, so equal models hash alike. Example: if super.hashCode()
   * were 0, with no callbacks, info and leg null and a listener set, the first six steps give 0
   * and the last gives 0*31+1 = 1. A non-null leg adds leg.hashCode() times 31 to that result.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (leg != null ? leg.hashCode() : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  /**
   * Lists info, leg and the listener, then appends the base model's own text.
   */
  @Override
  public String toString() {
    return "TrafficInfoSegmentModel_{" +
        "info=" + info +
        ", leg=" + leg +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  /**
   * Creates a new ItemViewHolder on each call and ignores the parent view.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Layout inflated for this segment row unless layout() sets another one.
   */
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_traffic_info_segment;
  }

  /**
   * The bound callback runs before the state check. Any change it or the bind makes to the model
   * is therefore caught and reported with the message below.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Verifies, before binding at this position, that the model still matches the state recorded
   * when it was added.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * hide, show, layout and spanSizeOverride only delegate to the parent and return this, keeping
   * the concrete type for chaining.
   */
  @Override
  public TrafficInfoSegmentModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * onMutation runs before the assignment, so a model already in a controller is refused before
   * info is touched.
   */
  @Override
  public TrafficInfoSegmentModel_ info(TrafficInfoUiModel info) {
    onMutation();
    this.info = info;
    return this;
  }

  /**
   * Sets the leg shown in this segment. It counts in equals and hashCode, so a different leg makes
   * Epoxy rebind the row.
   */
  @Override
  public TrafficInfoSegmentModel_ leg(Leg leg) {
    onMutation();
    this.leg = leg;
    return this;
  }

  /**
   * Stores the listener through the parent's setter. Because equals checks only its presence,
   * replacing it alone marks no content change.
   */
  @Override
  public TrafficInfoSegmentModel_ listener(TrafficInfoListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onBind(OnModelBoundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onUnbind(OnModelUnboundListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Lets the parent unbind first, then notifies the unbound callback if one is set.
   */
  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Notifies the visibility callback before the parent's own handling.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, ItemViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TrafficInfoSegmentModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * Replaces the callback. null removes it, which also flips its part of equals and hashCode.
   */
  @Override
  public TrafficInfoSegmentModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Each id overload passes its arguments to the matching EpoxyModel id variant and returns this.
   * The id tells rows apart, and equals then decides whether a row must be rebound.
   */
  @Override
  public TrafficInfoSegmentModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable Number... arg1) {
    super.id(arg1);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence arg1) {
    super.id(arg1);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence arg1, @Nullable CharSequence... arg2) {
    super.id(arg1, arg2);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence arg1, long id2) {
    super.id(arg1, id2);
    return this;
  }
}
