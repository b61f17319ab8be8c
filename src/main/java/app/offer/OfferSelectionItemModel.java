/*
 * Epoxy model for an offer entry, adding an offer item, a divider flag, a click callback and four
 * optional lifecycle listeners to its base model. Setters call onMutation before changing state
 * and return this for chaining. addTo registers the model and records its state, and handlePreBind
 * and handlePostBind check that state, so a change between adding and binding, or during binding,
 * is reported. equals and hashCode compare the offer and the divider flag by value, and the click
 * callback and listeners only by whether they are set.
 */
package app.offer;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.offer.Offer;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class OfferSelectionItemModel extends OfferSelectionBaseModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Each listener is optional and is invoked only when non-null; equals and hashCode see only
   * whether it is set.
   */
  public OnModelBoundListener<OfferSelectionItemModel, ItemViewHolder> onBindListener;
  public OnModelUnboundListener<OfferSelectionItemModel, ItemViewHolder> onUnbindListener;
  public OnModelVisibilityStateChangedListener<OfferSelectionItemModel, ItemViewHolder> onVisibilityStateListener;
  public OnModelVisibilityChangedListener<OfferSelectionItemModel, ItemViewHolder> onVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // addWithDebugValidation records the model's state when it is added; the validate calls at
    // bind time compare against that record.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OfferSelectionItemModel) || !super.equals(obj)) {
      return false;
    }
    OfferSelectionItemModel offerSelectionItemModel = (OfferSelectionItemModel) obj;
    // Listeners and the click callback are compared only by whether they are set, so two models
    // holding different listener instances are still equal, and recreating a listener does not
    // make models unequal.
    if ((this.onBindListener == null) != (offerSelectionItemModel.onBindListener == null)) {
      return false;
    }
    if ((this.onUnbindListener == null) != (offerSelectionItemModel.onUnbindListener == null)) {
      return false;
    }
    if ((this.onVisibilityStateListener == null) != (offerSelectionItemModel.onVisibilityStateListener == null)) {
      return false;
    }
    if ((this.onVisibilityChangedListener == null) != (offerSelectionItemModel.onVisibilityChangedListener == null)) {
      return false;
    }
    Offer offer = this.item;
    // Null-safe offer comparison: two null items are equal, and a null item never equals a
    // non-null one.
    if (offer == null ? offerSelectionItemModel.item != null : !offer.equals(offerSelectionItemModel.item)) {
      return false;
    }
    return getShowDivider() == offerSelectionItemModel.getShowDivider() && (getClickListener() == null) == (offerSelectionItemModel.getClickListener() == null);
  }

  @Override
  public int hashCode() {
    // Folds in the same fields as equals, in the same order, multiplying by 31 at each step; a
    // listener adds 1 if set and 0 otherwise, so equal models get equal hashes.
    int hashCode = ((((super.hashCode() * 31 + (this.onBindListener != null ? 1 : 0)) * 31 + (this.onUnbindListener != null ? 1 : 0)) * 31 + (this.onVisibilityStateListener != null ? 1 : 0)) * 31 + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31;
    Offer offer = this.item;
    // Worked example: with all else fixed, switching showDivider from false to true adds 31 to the
    // result, and setting a click callback adds 1, in int arithmetic.
    return ((hashCode + (offer != null ? offer.hashCode() : 0)) * 31 + (getShowDivider() ? 1 : 0)) * 31 + (getClickListener() != null ? 1 : 0);
  }

  public OfferSelectionItemModel() {
  }

  public OfferSelectionItemModel clickListener(OfferClickListener offerClickListener) {
    // onMutation runs before the change so Epoxy can detect a change made after the model was
    // added to a controller.
    onMutation();
    super.setClickListener(offerClickListener);
    return this;
  }

  @Override
  public OfferSelectionItemModel hide() {
    super.hide();
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent viewParent) {
    // The holder is created without using the parent view.
    return new ItemViewHolder();
  }

  @Override
  public OfferSelectionItemModel id(long j) {
    super.id(j);
    return this;
  }

  @Override
  public OfferSelectionItemModel id(long j, long j2) {
    super.id(j, j2);
    return this;
  }

  @Override
  public OfferSelectionItemModel id(@Nullable CharSequence charSequence) {
    super.id(charSequence);
    return this;
  }

  public OfferSelectionItemModel item(Offer offer) {
    onMutation();
    this.item = offer;
    return this;
  }

  @Override
  public OfferSelectionItemModel layout(@LayoutRes int i) {
    super.layout(i);
    return this;
  }

  @Override
  public void handlePostBind(ItemViewHolder itemViewHolder, int i) {
    // The bind listener runs before validation, so a listener that changes the model during bind
    // is reported with the during-bind message.
    OnModelBoundListener<OfferSelectionItemModel, ItemViewHolder> listener = this.onBindListener;
    if (listener != null) {
      listener.onModelBound(this, itemViewHolder, i);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int i) {
    // Checks before binding that the state recorded by addTo still matches.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  public OfferSelectionItemModel showDivider(boolean z) {
    onMutation();
    super.setShowDivider(z);
    return this;
  }

  @Override
  public OfferSelectionItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder itemViewHolder) {
    // The unbind listener runs after the superclass call, unlike the visibility listeners below.
    super.unbind(itemViewHolder);
    OnModelUnboundListener<OfferSelectionItemModel, ItemViewHolder> listener = this.onUnbindListener;
    if (listener != null) {
      listener.onModelUnbound(this, itemViewHolder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int i, ItemViewHolder itemViewHolder) {
    // The listener is notified before the base handling of the visibility state.
    OnModelVisibilityStateChangedListener<OfferSelectionItemModel, ItemViewHolder> listener = this.onVisibilityStateListener;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, itemViewHolder, i);
    }
    super.onVisibilityStateChanged(i, itemViewHolder);
  }

  @Override
  public void onVisibilityChanged(float f, float f2, int i, int i2, ItemViewHolder itemViewHolder) {
    OnModelVisibilityChangedListener<OfferSelectionItemModel, ItemViewHolder> listener = this.onVisibilityChangedListener;
    if (listener != null) {
      listener.onVisibilityChanged(this, itemViewHolder, f, f2, i, i2);
    }
    super.onVisibilityChanged(f, f2, i, i2, itemViewHolder);
  }

  @Override
  public OfferSelectionItemModel reset() {
    this.onBindListener = null;
    this.onUnbindListener = null;
    this.onVisibilityStateListener = null;
    this.onVisibilityChangedListener = null;
    this.item = null;
    super.setShowDivider(false);
    super.setClickListener(null);
    super.reset();
    return this;
  }

  @Override
  public OfferSelectionItemModel show() {
    super.show();
    return this;
  }

  @Override
  public OfferSelectionItemModel show(boolean z) {
    super.show(z);
    return this;
  }

  @Override
  public String toString() {
    return "OfferSelectionItemModel_{item=" + this.item + ", showDivider=" + getShowDivider() + ", clickListener=" + getClickListener() + "}" + super.toString();
  }

  @Override
  public OfferSelectionItemModel id(@Nullable CharSequence charSequence, long j) {
    super.id(charSequence, j);
    return this;
  }

  @Override
  public OfferSelectionItemModel id(@Nullable CharSequence charSequence, @Nullable CharSequence... charSequenceArr) {
    super.id(charSequence, charSequenceArr);
    return this;
  }

  @Override
  public OfferSelectionItemModel id(@Nullable Number... numberArr) {
    super.id(numberArr);
    return this;
  }
}
