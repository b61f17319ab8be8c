/*
 * Describes one stop row of a route detail segment for Epoxy. On top of
 * RouteDetailSegmentStopModel it holds a leg, a label, a time, available vehicle types, an exit
 * name, traffic information, a click callback and a traffic info listener, and it creates a fresh
 * ItemViewHolder for each new holder. Every setter calls onMutation before writing, and addTo
 * registers the model so that handlePreBind and handlePostBind can detect later changes. equals
 * and hashCode decide what the Epoxy diff treats as a changed row. Optional listener fields are
 * invoked around the base class's bind, unbind and visibility callbacks.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.disruptions.TrafficInfoListener;
import app.offer.holder.ItemViewHolder;
import at.upstream.citymobil.feature.route.detail.epoxy.RouteDetailSegmentStopModel;
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
import at.upstream.route.api.model.Leg;
import at.upstream.route.api.model.VehicleTypeAvailable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.OffsetDateTime;

/**
 * Data Model for EpoxyAdapter
 */
public class RouteDetailSegmentStopEpoxyModel extends RouteDetailSegmentStopModel implements GeneratedModel<ItemViewHolder>, RouteDetailModelBuilder {
  /**
   * Assigned directly by callers and invoked only when non-null. Equality compares them only by
   * presence, so a fresh listener instance on every build does not count as a change.
   */
  public OnModelBoundListener<RouteDetailSegmentStopEpoxyModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<RouteDetailSegmentStopEpoxyModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<RouteDetailSegmentStopEpoxyModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<RouteDetailSegmentStopEpoxyModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  public RouteDetailSegmentStopEpoxyModel() {
  }

  /**
   * Hands a layout resource straight to the base class, which is an alternative to calling
   * layout(int) after construction.
   */
  public RouteDetailSegmentStopEpoxyModel(@LayoutRes int layoutRes) {
    super(layoutRes);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * The bound listener runs before the state check, so a listener that mutates the model during
   * binding is caught with the during-bind message.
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
   * Compares the model with its state at addTo before binding starts. Only the position is used.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final ItemViewHolder view, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Marked as an override, so the builder interface or the base class declares it. As in every
   * setter here, onMutation runs before the write.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel leg(Leg leg) {
    onMutation();
    this.leg = leg;
    return this;
  }

  /**
   * The argument is stored in the label field, which equals, hashCode and toString read under the
   * name label.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel title(String label) {
    onMutation();
    this.label = label;
    return this;
  }

  /**
   * Stored through setTime. Equality uses OffsetDateTime.equals, which compares local date-time
   * and offset, so 10:00+01:00 and 09:00Z count as different and cause a rebind even though they
   * are the same instant.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel time(OffsetDateTime time) {
    onMutation();
    super.setTime(time);
    return this;
  }

  /**
   * Passed to setVehicleTypes. Equality uses List.equals, so a new list with the same elements in
   * the same order counts as unchanged.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel vehicleTypes(List<VehicleTypeAvailable> vehicleTypes) {
    onMutation();
    super.setVehicleTypes(vehicleTypes);
    return this;
  }

  /**
   * The text is stored with setExitName, so it is the exit name that equals, hashCode and the
   * exitName entry of toString reflect.
   */
  public RouteDetailSegmentStopEpoxyModel teaserText(String teaserText) {
    onMutation();
    super.setExitName(teaserText);
    return this;
  }

  /**
   * Traffic info takes part in equals and hashCode only as present or absent. Replacing one
   * non-null value with another leaves the models equal, and the diff does not rebind for that
   * alone.
   */
  public RouteDetailSegmentStopEpoxyModel trafficInfo(TrafficInfoUiModel trafficInfoUiModel) {
    onMutation();
    super.setTrafficInfo(trafficInfoUiModel);
    return this;
  }

  /**
   * Kept in trafficInfoListener. Like the click callback, it counts in equals only by whether it
   * is set.
   */
  public RouteDetailSegmentStopEpoxyModel trafficInfoListener(TrafficInfoListener listener) {
    onMutation();
    this.trafficInfoListener = listener;
    return this;
  }

  /**
   * Adds the model to the controller, then registers it so the bind-time checks have a state to
   * compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Passes the Kotlin function, which takes a String and returns Unit, to setOnItemClick. Only its
   * presence counts in equals, so a new lambda on each build does not force a rebind.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel callback(Function1<? super String, Unit> onItemClick) {
    onMutation();
    super.setOnItemClick(onItemClick);
    return this;
  }

  /**
   * Matches only other instances of this class that pass the base equals. Leg, label, time,
   * vehicle types, featured info and exit name are compared null-safely with equals. The
   * listeners, the click callback, the traffic info and its listener are compared only as set or
   * unset.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailSegmentStopEpoxyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailSegmentStopEpoxyModel that = (RouteDetailSegmentStopEpoxyModel) o;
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
    if (label != null ? !label.equals(that.label) : that.label != null) {
      return false;
    }
    if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null) {
      return false;
    }
    if (getVehicleTypes() != null ? !getVehicleTypes().equals(that.getVehicleTypes()) : that.getVehicleTypes() != null) {
      return false;
    }
    if (getFeaturedInfo() != null ? !getFeaturedInfo().equals(that.getFeaturedInfo()) : that.getFeaturedInfo() != null) {
      return false;
    }
    if (getExitName() != null ? !getExitName().equals(that.getExitName()) : that.getExitName() != null) {
      return false;
    }
    if ((getOnItemClick() == null) != (that.getOnItemClick() == null)) {
      return false;
    }
    if ((getTrafficInfo() == null) != (that.getTrafficInfo() == null)) {
      return false;
    }
    if ((trafficInfoListener == null) != (that.trafficInfoListener == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field, so equal models hash alike. Value fields add their hashCode, or
   * 0 when null, and presence-only fields add 1 or 0. Each step multiplies by 31 with int
   * wraparound.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (leg != null ? leg.hashCode() : 0);
    result = 31 * result + (label != null ? label.hashCode() : 0);
    result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
    result = 31 * result + (getVehicleTypes() != null ? getVehicleTypes().hashCode() : 0);
    result = 31 * result + (getFeaturedInfo() != null ? getFeaturedInfo().hashCode() : 0);
    result = 31 * result + (getExitName() != null ? getExitName().hashCode() : 0);
    result = 31 * result + (getOnItemClick() != null ? 1 : 0);
    result = 31 * result + (getTrafficInfo() != null ? 1 : 0);
    result = 31 * result + (trafficInfoListener != null ? 1 : 0);
    return result;
  }

  /**
   * Featured info is printed under the teaserText key and the click callback is left out. The base
   * class's string follows the braces.
   */
  @Override
  public String toString() {
    return "RouteDetailSegmentStopModel_{" +
        "leg=" + leg +
        ", label=" + label +
        ", time=" + getTime() +
        ", availableVehicles=" + getVehicleTypes() +
        ", teaserText=" + getFeaturedInfo() +
        ", exitName=" + getExitName() +
        ", trafficInfo=" + getTrafficInfo() +
        ", trafficInfoListener=" + trafficInfoListener +
        "}" + super.toString();
  }

  /**
   * This class's listener is notified before the base class handles the new visibility state.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * The listener receives the same percentages and pixel sizes before they reach the base class.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * The base unbind finishes first, and only then is the unbound listener told about the holder.
   */
  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(long id
      ) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(long id1,
      long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(@Nullable CharSequence key
      ) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(@Nullable CharSequence key, long id  ) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailSegmentStopEpoxyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Overrides whatever layout the constructor or base class chose, for this instance only.
   */
  @Override
  public RouteDetailSegmentStopEpoxyModel layout(@LayoutRes int layoutRes
      ) {
    super.layout(layoutRes);
    return this;
  }
}
