/*
 * Epoxy model for a route detail row that inflates co2_info into an ItemViewHolder and carries a
 * Route in the inherited route field. A controller configures it through chained setters that each
 * return this, then calls addTo, which records the model's state. After that, setRoute's
 * onMutation call lets Epoxy reject changes, and the pre- and post-bind hooks recheck the recorded
 * state around each bind. equals and hashCode feed Epoxy's diffing and cover the route and base
 * state, but only whether each listener is set.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Route;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Generated Epoxy model class. Do not modify.
 */
public class RouteDetailInfoModel
    extends RouteDetailsModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Invoked by handlePostBind with the holder and adapter position after each bind; null means no
   * callback.
   */
  public OnModelBoundListener<RouteDetailInfoModel, ItemViewHolder> boundListener;

  /**
   * Invoked from unbind once the base class has released the holder.
   */
  public OnModelUnboundListener<RouteDetailInfoModel, ItemViewHolder> unboundListener;

  /**
   * Receives visibility state changes before the base class handles them.
   */
  public OnModelVisibilityStateChangedListener<RouteDetailInfoModel, ItemViewHolder> visibilityStateListener;

  /**
   * Receives visible percentages and pixel sizes before the base class handles them.
   */
  public OnModelVisibilityChangedListener<RouteDetailInfoModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after registration and records the model's state so the bind hooks can detect later
    // changes.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailInfoModel)) {
      return false;
    }
    // Base-class state is compared first; a mismatch there ends the check before any subclass
    // field is read.
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailInfoModel that = (RouteDetailInfoModel) o;
    // Listeners count only by whether they are set.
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
    // The route is compared with its own equals, and two null routes count as equal.
    if (route != null ? !route.equals(that.route) : that.route != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with super.hashCode() at 0, only boundListener set and a null route, the result
    // runs 1, 31, 961, 29791, 923521; int overflow simply wraps.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (route != null ? route.hashCode() : 0);
    return result;
  }

  @Override
  public RouteDetailInfoModel hide() {
    // This override and the id, layout, show and spanSizeOverride overrides only delegate and
    // return this, so chained calls stay typed as this model.
    super.hide();
    return this;
  }

  @Override
  public RouteDetailInfoModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailInfoModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailInfoModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailInfoModel id(@Nullable CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public RouteDetailInfoModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailInfoModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailInfoModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public RouteDetailInfoModel setRoute(Route route) {
    // Called before the assignment so Epoxy can reject the change once the model has been added,
    // leaving route as it was.
    onMutation();
    this.route = route;
    return this;
  }

  @Override
  public String toString() {
    return "RouteDetailInfoModel_{route=" + route + "}" + super.toString();
  }

  @Override
  public RouteDetailInfoModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailInfoModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailInfoModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback
      ) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Layout used when no layout was set through layout(int).
    return R.layout.co2_info;
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    if (boundListener != null) {
      // The listener runs before the validation, so any change it makes to the model is caught as
      // a change during bind.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, ItemViewHolder object, int position) {
    // Fails if the model's state differs from what addTo recorded.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener != null) {
      // The listener sees the event before the base class does.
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
    // The base unbind runs first, so the listener gets the holder after the base class has
    // released it.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }
}
