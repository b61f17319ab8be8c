/*
 * Epoxy model for the route detail share row that inflates item_route_detail_share into an
 * ItemViewHolder and holds a Function0 click action in the inherited onShareClicked field. A
 * controller sets the action through setShareAction and the other chained setters, each returning
 * this, then adds the model with addTo, which records its state. From then on, onMutation lets
 * Epoxy reject further setter calls, and the bind hooks recheck the recorded state. The model has
 * no display data of its own, so equality rests on base state and on which callbacks are present.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated Epoxy model class. Do not modify.
 */
public class RouteDetailShareModel
    extends ShareButtonModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Called after each bind from handlePostBind; left null, nothing is called.
   */
  public OnModelBoundListener<RouteDetailShareModel, ItemViewHolder> boundListener;

  /**
   * Called from unbind after the base class has released the holder.
   */
  public OnModelUnboundListener<RouteDetailShareModel, ItemViewHolder> unboundListener;

  /**
   * Notified of visibility state changes ahead of the base class.
   */
  public OnModelVisibilityStateChangedListener<RouteDetailShareModel, ItemViewHolder> visibilityStateListener;

  /**
   * Notified of visible percentages and sizes ahead of the base class.
   */
  public OnModelVisibilityChangedListener<RouteDetailShareModel, ItemViewHolder> visibilityListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state after registration; handlePreBind and handlePostBind compare
    // against it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RouteDetailShareModel)) {
      return false;
    }
    // The base class's equality is checked before any field of this class.
    if (!super.equals(o)) {
      return false;
    }
    RouteDetailShareModel that = (RouteDetailShareModel) o;
    // Listeners and the click action count only by whether they are set.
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
    // A different action object does not make two models unequal, so supplying a fresh lambda with
    // the same presence does not count as a change.
    if ((onShareClicked == null) != (that.onShareClicked == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with super.hashCode() at 0, no listeners and onShareClicked set, the first four
    // steps stay 0 and the last gives 31*0+1 = 1.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityListener != null ? 1 : 0);
    result = 31 * result + (onShareClicked != null ? 1 : 0);
    return result;
  }

  @Override
  public RouteDetailShareModel hide() {
    // Like the id, layout, show and spanSizeOverride overrides, this only delegates and returns
    // this to keep chaining typed as this model.
    super.hide();
    return this;
  }

  @Override
  public RouteDetailShareModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public RouteDetailShareModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public RouteDetailShareModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public RouteDetailShareModel id(@Nullable CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public RouteDetailShareModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public RouteDetailShareModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RouteDetailShareModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public RouteDetailShareModel setShareAction(Function0<Unit> onShareClicked) {
    // Runs before the field is written, so a rejected change leaves the old action in place.
    onMutation();
    this.onShareClicked = onShareClicked;
    return this;
  }

  @Override
  public String toString() {
    // Shows no fields of this class; the click action is left out.
    return "RouteDetailShareModel_{}" + super.toString();
  }

  @Override
  public RouteDetailShareModel show() {
    super.show();
    return this;
  }

  @Override
  public RouteDetailShareModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public RouteDetailShareModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback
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
    // Default layout, used unless layout(int) set another.
    return R.layout.item_route_detail_share;
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    if (boundListener != null) {
      // The listener runs before validation, so a mutation made inside it is still detected.
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, ItemViewHolder object, int position) {
    // Throws if the model was changed after addTo and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener != null) {
      // The listener is called before the base class handles the event.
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
    // The base class unbinds first, then the listener is told.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }
}
