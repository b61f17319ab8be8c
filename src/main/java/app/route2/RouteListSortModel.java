/*
 * Describes the sort control row of the route list for Epoxy, drawn with the item_route_sort
 * layout through an ItemViewHolder. Its only data field is the routeViewModel of SortItemModel,
 * set through setRouteViewModel, which calls onMutation so the value is fixed once addTo has
 * handed the model to a controller. After addTo records the state, the pre- and post-bind hooks
 * check that it has not changed. equals and hashCode compare routeViewModel by value and the four
 * optional listeners only by presence, so a new view model gives a different row but a new
 * listener does not.
 */
package app.route2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.route.RouteViewModel;
import at.upstream.linzmobil.R;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Each fluent override calls the superclass version and returns this, keeping RouteListSortModel
 * as the chained type.
 */
public class RouteListSortModel extends SortItemModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Runs after each bind when set. Only its presence enters equals and hashCode.
   */
  public OnModelBoundListener<RouteListSortModel, ItemViewHolder> onBindListener_Epoxy_GeneratedModel;

  /**
   * Told after the superclass unbind has run.
   */
  public OnModelUnboundListener<RouteListSortModel, ItemViewHolder> onUnbindListener_Epoxy_GeneratedModel;

  /**
   * Receives visibility state codes before the superclass.
   */
  public OnModelVisibilityStateChangedListener<RouteListSortModel, ItemViewHolder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;

  /**
   * Receives visible sizes and percentages before the superclass.
   */
  public OnModelVisibilityChangedListener<RouteListSortModel, ItemViewHolder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  @Override
  public RouteListSortModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteListSortModel id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  @Override
  public RouteListSortModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public RouteListSortModel setRouteViewModel(RouteViewModel routeViewModel) {
    // onMutation runs before the write, so the field is not changed on a model that a controller
    // already holds.
    onMutation();
    this.routeViewModel = routeViewModel;
    return this;
  }

  @Override
  public RouteListSortModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteListSortModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteListSortModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be in the controller before addWithDebugValidation records the state used by
    // the bind checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteListSortModel)) return false;
    // Superclass state such as id and layout is compared first.
    if (!super.equals(o)) return false;
    RouteListSortModel that = (RouteListSortModel) o;
    // Listeners match when both are set or both are null, whatever objects they are.
    if ((onBindListener_Epoxy_GeneratedModel == null) != (that.onBindListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_Epoxy_GeneratedModel == null) != (that.onUnbindListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityStateChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_Epoxy_GeneratedModel == null) != (that.onVisibilityChangedListener_Epoxy_GeneratedModel == null)) {
      return false;
    }
    // routeViewModel is compared by value, and two nulls count as equal.
    if (routeViewModel != null ? !routeViewModel.equals(that.routeViewModel) : that.routeViewModel != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds a term, wrapping on int overflow. With a superclass hash
    // of 0, no routeViewModel and only onBindListener set, the result is 31^4 = 923521.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (routeViewModel != null ? routeViewModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RouteListSortModel_{" + "routeViewModel=" + routeViewModel + "}" + super.toString();
  }

  @Override
  public RouteListSortModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteListSortModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteListSortModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteListSortModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteListSortModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent view is ignored; a new holder is returned on each call.
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Default layout, replaced when layout(int) is called.
    return R.layout.item_route_sort;
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    // The listener runs first, so the check after it reports any change the listener makes.
    if (onBindListener_Epoxy_GeneratedModel != null) {
      onBindListener_Epoxy_GeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    // Catches changes made after addTo but before the first bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener is told before the superclass handles the event.
    if (onVisibilityChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityChangedListener_Epoxy_GeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null) {
      onVisibilityStateChangedListener_Epoxy_GeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The superclass unbinds first, then the listener is told.
    super.unbind(object);
    if (onUnbindListener_Epoxy_GeneratedModel != null) {
      onUnbindListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }
}
