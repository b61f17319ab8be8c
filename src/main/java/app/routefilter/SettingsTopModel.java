/*
 * An Epoxy list model for the top block of the route settings screen, built on RouteOptionsModel
 * and holding an action listener, an accessibility-only flag, a change-count option and a
 * walk-speed option. A controller fills these through chained setters, each of which calls
 * onMutation before writing. addTo then registers the model and records its state. Before and
 * after binding, the state is validated against that record. Optional bound, unbound and
 * visibility listeners are called around the base behaviour. equals and hashCode decide whether a
 * rebuilt row counts as unchanged.
 */
package app.routefilter;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;
import at.upstream.route.RouteOptions;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

public class SettingsTopModel extends RouteOptionsModel implements GeneratedModel<ItemViewHolder> {
  /**
   * These optional callbacks affect equality only through whether they are set, not through which
   * instance is held.
   */
  public OnModelBoundListener<SettingsTopModel, ItemViewHolder> boundListener;
  public OnModelUnboundListener<SettingsTopModel, ItemViewHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<SettingsTopModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<SettingsTopModel, ItemViewHolder> visibilityChangedListener;

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This is the fallback layout used when layout() has not been called.
    return R.layout.item_settings_top;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // Because the listener runs before the state check, a listener that changes the model makes
    // the check fail.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final ItemViewHolder object, final int position) {
    // This guards the time between the controller adding the model and Epoxy binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Registration comes first so that the state recorded by addWithDebugValidation is the one the
    // bind checks later compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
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
  public SettingsTopModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SettingsTopModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The base class unbinds first, then the listener is told, which mirrors the order used when
    // binding.
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The holder is created without using the parent; its view arrives at bind time.
    return new ItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SettingsTopModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    SettingsTopModel that = (SettingsTopModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // Unlike the Epoxy listeners, actionListener is compared with equals. Unless its type defines
    // equals, a fresh listener instance makes two otherwise identical models differ and leads to a
    // rebind.
    if (actionListener != null ? !actionListener.equals(that.actionListener) : that.actionListener != null) {
      return false;
    }
    // The accessibility flag is read through its getter, which is the same state that
    // setShowOnlyAccessibleDeparturesAndRoutes writes.
    if (getAccessibilityEnabled() != that.getAccessibilityEnabled()) {
      return false;
    }
    // A null changeCount matches only another null; otherwise the values are compared with equals.
    if (changeCount != null ? !changeCount.equals(that.changeCount) : that.changeCount != null) {
      return false;
    }
    if (walkSpeed != null ? !walkSpeed.equals(that.walkSpeed) : that.walkSpeed != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // actionListener feeds its own hashCode here, matching how equals treats it, while the Epoxy
    // listeners add only 1 or 0.
    result = 31 * result + (actionListener != null ? actionListener.hashCode() : 0);
    result = 31 * result + (getAccessibilityEnabled() ? 1 : 0);
    result = 31 * result + (changeCount != null ? changeCount.hashCode() : 0);
    result = 31 * result + (walkSpeed != null ? walkSpeed.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The accessibility flag is printed under the label showOnlyAccessibleDeparturesAndRoutes.
    return "SettingsTopModel_{"
        + "actionListener=" + actionListener
        + ", showOnlyAccessibleDeparturesAndRoutes=" + getAccessibilityEnabled()
        + ", changeCount=" + changeCount
        + ", walkSpeed=" + walkSpeed
        + "}"
        + super.toString();
  }

  public SettingsTopModel setActionListener(RouteActionListener actionListener) {
    // Each setter calls onMutation before writing, so a model that is already added is not changed
    // unnoticed.
    onMutation();
    this.actionListener = actionListener;
    return this;
  }

  public SettingsTopModel setShowOnlyAccessibleDeparturesAndRoutes(boolean show) {
    onMutation();
    // This forwards to the base class setter instead of writing a field directly.
    setAccessibilityEnabled(show);
    return this;
  }

  public SettingsTopModel setChangeCount(RouteOptions.ChangeCount count) {
    onMutation();
    // A null count is allowed, and equals and hashCode treat it as a distinct value.
    this.changeCount = count;
    return this;
  }

  public SettingsTopModel setWalkSpeed(RouteOptions.Speed speed) {
    onMutation();
    // Like changeCount, a null walkSpeed is accepted and compared safely by equals.
    this.walkSpeed = speed;
    return this;
  }

  @Override
  public SettingsTopModel id(long id) {
    // The id overloads forward to the base class and return this so they can be chained.
    super.id(id);
    return this;
  }

  @Override
  public SettingsTopModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SettingsTopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SettingsTopModel id(@Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public SettingsTopModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SettingsTopModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SettingsTopModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SettingsTopModel show() {
    super.show();
    return this;
  }

  @Override
  public SettingsTopModel hide() {
    super.hide();
    return this;
  }
}
