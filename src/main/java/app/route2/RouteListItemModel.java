/*
 * Describes one route row for an Epoxy list, drawn with the item_route_list layout through an
 * ItemViewHolder. The row's data comes from four fields of RouteItemModel: route, sortCriteria and
 * routeViewModel, plus a divider flag kept behind setShowDivider and getShowDivider. Each of these
 * has a chained setter that calls onMutation, so the model must be configured before addTo hands
 * it to a controller. The bind hooks then check that its state has not changed since it was added.
 * equals and hashCode include all four data values, and they include the four optional listeners
 * by presence only.
 */
package app.route2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.route.RouteViewModel;
import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Route;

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
 * Each fluent override calls the superclass version and returns this, so chained calls keep the
 * RouteListItemModel type.
 */
public class RouteListItemModel extends RouteItemModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Runs after each bind when set. Only whether it is null affects equality, so swapping listeners
   * is not a model change.
   */
  public OnModelBoundListener<RouteListItemModel, ItemViewHolder> onBindListener_Epoxy_GeneratedModel;

  /**
   * Told after the superclass unbind has run.
   */
  public OnModelUnboundListener<RouteListItemModel, ItemViewHolder> onUnbindListener_Epoxy_GeneratedModel;

  /**
   * Receives visibility state codes before the superclass does.
   */
  public OnModelVisibilityStateChangedListener<RouteListItemModel, ItemViewHolder> onVisibilityStateChangedListener_Epoxy_GeneratedModel;

  /**
   * Receives visible sizes and percentages before the superclass does.
   */
  public OnModelVisibilityChangedListener<RouteListItemModel, ItemViewHolder> onVisibilityChangedListener_Epoxy_GeneratedModel;

  public RouteListItemModel setRouteViewModel(RouteViewModel routeViewModel) {
    // onMutation comes before the write, so a model already in a controller is rejected before
    // routeViewModel changes.
    onMutation();
    this.routeViewModel = routeViewModel;
    return this;
  }

  @Override
  public RouteListItemModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteListItemModel show(boolean show) {
    super.show(show);
    return this;
  }

  public RouteListItemModel withShowDivider(boolean showDivider) {
    // The divider flag lives in the superclass, so it is written through setShowDivider and read
    // back through getShowDivider in equals, hashCode and toString.
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  public RouteListItemModel setSortCriteria(RouteViewModel.SortOrder sortCriteria) {
    // The sort order takes part in equals, so rows with the same route but a different order count
    // as different.
    onMutation();
    this.sortCriteria = sortCriteria;
    return this;
  }

  @Override
  public RouteListItemModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model must be in the controller before addWithDebugValidation records the state that
    // later bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteListItemModel)) return false;
    // Superclass state such as id and layout is checked first.
    if (!super.equals(o)) return false;
    RouteListItemModel that = (RouteListItemModel) o;
    // Listeners match when both are set or both are null; their identity is ignored.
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
    // route, sortCriteria and routeViewModel are compared by value, and two nulls count as equal.
    if (route != null ? !route.equals(that.route) : that.route != null) {
      return false;
    }
    if (sortCriteria != null ? !sortCriteria.equals(that.sortCriteria) : that.sortCriteria != null) {
      return false;
    }
    if (routeViewModel != null ? !routeViewModel.equals(that.routeViewModel) : that.routeViewModel != null) {
      return false;
    }
    // The divider flag is compared last, through the superclass getter.
    return getShowDivider() == that.getShowDivider();
  }

  @Override
  public int hashCode() {
    // Each of the eight steps multiplies by 31 and adds a term, wrapping on int overflow. With a
    // superclass hash of 0 and only onBindListener set, 31^7 = 27512614111 wraps to 1742810335.
    // With only the divider shown, the result is 1.
    int result = super.hashCode();
    result = 31 * result + (onBindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_Epoxy_GeneratedModel != null ? 1 : 0);
    result = 31 * result + (route != null ? route.hashCode() : 0);
    result = 31 * result + (sortCriteria != null ? sortCriteria.hashCode() : 0);
    result = 31 * result + (routeViewModel != null ? routeViewModel.hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public RouteListItemModel hide() {
    super.hide();
    return this;
  }

  @Override
  public RouteListItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteListItemModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public String toString() {
    // Prints the four data values, including the divider flag, then the superclass text.
    return "RouteListItemModel_{" + "route=" + route + ", sortCriteria=" + sortCriteria + ", routeViewModel=" + routeViewModel + ", showDivider=" + getShowDivider() + "}" + super.toString();
  }

  @Override
  public RouteListItemModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteListItemModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public RouteListItemModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteListItemModel id(@Nullable Number... keys) {
    super.id(keys);
    return this;
  }

  @Override
  public RouteListItemModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public RouteListItemModel setRoute(Route route) {
    // Same guard as the other setters: the route may change only before the model is added.
    onMutation();
    this.route = route;
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; each call returns a new holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    // The listener runs before the check, so a change it makes to the model is reported.
    if (onBindListener_Epoxy_GeneratedModel != null) {
      onBindListener_Epoxy_GeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    // Catches setters called between addTo and the first bind.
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
    // The superclass unbinds first, and the listener is told after.
    super.unbind(object);
    if (onUnbindListener_Epoxy_GeneratedModel != null) {
      onUnbindListener_Epoxy_GeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Default row layout, replaced when layout(int) is called.
    return R.layout.item_route_list;
  }
}
