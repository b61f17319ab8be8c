/*
 * Epoxy list model that carries no data fields beyond four optional lifecycle listeners. An
 * EpoxyController registers it through addTo, after which handlePreBind and handlePostBind check
 * that it has not changed, while unbind and the two visibility callbacks forward each event to any
 * listener that is set. Equality and hashing depend only on the base model and on which listeners
 * are set. Configuration methods return this so calls can be chained, and reset clears the
 * listeners before the base state.
 */
package app.offer.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;

import app.offer.holder.ItemViewHolder;

/** Model which inflates and binds views. */
public class OfferGroupEndModel extends OfferBaseModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callback invoked after each bind with the model, holder and adapter position; null
   * means no callback.
   */
  public OnModelBoundListener<OfferGroupEndModel, ItemViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<OfferGroupEndModel, ItemViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<OfferGroupEndModel, ItemViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<OfferGroupEndModel, ItemViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, and then Epoxy records its current state so that the bind-time
    // checks can detect later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OfferGroupEndModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OfferGroupEndModel that = (OfferGroupEndModel) o;
    // Listeners are compared only by whether they are set, so swapping one non-null bind listener
    // for another leaves two models equal.
    if ((onBindListener_epoxyGeneratedModel == null) != (that.onBindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onUnbindListener_epoxyGeneratedModel == null) != (that.onUnbindListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 if set and 0 if not, matching equals; for example, with base hash h and
    // only the bind listener set, the result is (31*h+1)*29791.
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The braces are empty because this model has no data fields; the base model's description
    // follows.
    return "OfferGroupEndModel_{"
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The listener runs before validation, so any change it makes to the model during bind is
    // reported by the next check.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ItemViewHolder object,
      final int position) {
    // Reports a change made to the model after addTo but before this bind, using the state
    // recorded by addWithDebugValidation.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The visibility wrappers delegate to the base model and return this typed as
   * OfferGroupEndModel, so chained calls keep the subclass type.
   */
  @Override
  public OfferGroupEndModel show() {
    super.show();
    return this;
  }

  @Override
  public OfferGroupEndModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferGroupEndModel hide() {
    super.hide();
    return this;
  }

  @Override
  public OfferGroupEndModel reset() {
    // Clears all four listeners first, then the base state, so nothing from an earlier use stays
    // attached.
    onBindListener_epoxyGeneratedModel = null;
    onUnbindListener_epoxyGeneratedModel = null;
    onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The base unbind runs before the unbind listener is told.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // The listener hears the new state before the base handler does; onVisibilityChanged below
    // keeps the same order.
    if (onVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (onVisibilityChangedListener_epoxyGeneratedModel != null) {
      onVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OfferGroupEndModel id(@Nullable CharSequence key) {
    // Sets the id through the base model and returns this; the other id overloads below follow the
    // same pattern.
    super.id(key);
    return this;
  }

  @Override
  public OfferGroupEndModel id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OfferGroupEndModel id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public OfferGroupEndModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // Every call creates a new empty holder; the parent view is not used.
    return new ItemViewHolder();
  }

  @Override
  public OfferGroupEndModel layout(@LayoutRes int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public OfferGroupEndModel id(@Nullable CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public OfferGroupEndModel id(long arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public OfferGroupEndModel id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }
}
