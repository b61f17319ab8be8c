/*
 * Epoxy model for a title entry holding one title string and four optional lifecycle listeners,
 * built with the same chaining and validation as the offer item model. title calls onMutation
 * before it stores the string. addTo records state that handlePreBind and handlePostBind compare
 * against, so a change after adding or during binding is reported. equals and hashCode use the
 * title's value, and each listener only by whether it is set.
 */
package app.offer;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class OfferSelectionTitleModel extends OfferTitleBaseModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Listener fields are public and optional; each callback method checks for null before calling
   * one.
   */
  public OnModelBoundListener<OfferSelectionTitleModel, ItemViewHolder> onBindListener;
  public OnModelUnboundListener<OfferSelectionTitleModel, ItemViewHolder> onUnbindListener;
  public OnModelVisibilityStateChangedListener<OfferSelectionTitleModel, ItemViewHolder> onVisibilityStateListener;
  public OnModelVisibilityChangedListener<OfferSelectionTitleModel, ItemViewHolder> onVisibilityChangedListener;

  public OfferSelectionTitleModel() {
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent viewParent) {
    // Uses the same ItemViewHolder type as the offer item model and ignores the parent.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder itemViewHolder, int i) {
    OnModelBoundListener<OfferSelectionTitleModel, ItemViewHolder> listener = this.onBindListener;
    if (listener != null) {
      listener.onModelBound(this, itemViewHolder, i);
    }
    // Validation follows the bind listener, so a change made by that listener during bind triggers
    // the during-bind message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", i);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int i) {
    // Runs before binding to catch changes made between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
  }

  public OfferSelectionTitleModel title(String str) {
    // onMutation comes before the change so Epoxy can detect edits to a model already added to a
    // controller.
    onMutation();
    super.setTitle(str);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder itemViewHolder) {
    // The unbind listener fires after the superclass unbind, while the visibility listeners below
    // fire before their superclass calls.
    super.unbind(itemViewHolder);
    OnModelUnboundListener<OfferSelectionTitleModel, ItemViewHolder> listener = this.onUnbindListener;
    if (listener != null) {
      listener.onModelUnbound(this, itemViewHolder);
    }
  }

  @Override
  public void onVisibilityStateChanged(int i, ItemViewHolder itemViewHolder) {
    OnModelVisibilityStateChangedListener<OfferSelectionTitleModel, ItemViewHolder> listener = this.onVisibilityStateListener;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, itemViewHolder, i);
    }
    super.onVisibilityStateChanged(i, itemViewHolder);
  }

  @Override
  public void onVisibilityChanged(float f, float f2, int i, int i2, ItemViewHolder itemViewHolder) {
    OnModelVisibilityChangedListener<OfferSelectionTitleModel, ItemViewHolder> listener = this.onVisibilityChangedListener;
    if (listener != null) {
      listener.onVisibilityChanged(this, itemViewHolder, f, f2, i, i2);
    }
    super.onVisibilityChanged(f, f2, i, i2, itemViewHolder);
  }

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Records the state at the time of adding, which handlePreBind and handlePostBind later
    // validate against.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OfferSelectionTitleModel) || !super.equals(obj)) {
      return false;
    }
    OfferSelectionTitleModel offerSelectionTitleModel = (OfferSelectionTitleModel) obj;
    // Listeners count only by whether they are set, so replacing one non-null listener with
    // another keeps the models equal.
    if ((this.onBindListener == null) != (offerSelectionTitleModel.onBindListener == null)) {
      return false;
    }
    if ((this.onUnbindListener == null) != (offerSelectionTitleModel.onUnbindListener == null)) {
      return false;
    }
    if ((this.onVisibilityStateListener == null) != (offerSelectionTitleModel.onVisibilityStateListener == null)) {
      return false;
    }
    if ((this.onVisibilityChangedListener == null) != (offerSelectionTitleModel.onVisibilityChangedListener == null)) {
      return false;
    }
    // Null-safe title check: two null titles are equal; otherwise String equality decides, so
    // equal titles built separately still match.
    return getTitle() == null ? offerSelectionTitleModel.getTitle() == null : getTitle().equals(offerSelectionTitleModel.getTitle());
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if set, with a multiply by 31 at each step, and the
    // title hash is added last.
    int hashCode = ((((super.hashCode() * 31 + (this.onBindListener != null ? 1 : 0)) * 31 + (this.onUnbindListener != null ? 1 : 0)) * 31 + (this.onVisibilityStateListener != null ? 1 : 0)) * 31 + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31;
    // A null title adds 0, so the result is the listener part alone; for the title a, its string
    // hash 97 is added.
    return hashCode + (getTitle() != null ? getTitle().hashCode() : 0);
  }

  @Override
  public OfferSelectionTitleModel hide() {
    super.hide();
    return this;
  }

  @Override
  public OfferSelectionTitleModel id(long j) {
    super.id(j);
    return this;
  }

  @Override
  public OfferSelectionTitleModel id(long j, long j2) {
    super.id(j, j2);
    return this;
  }

  @Override
  public OfferSelectionTitleModel id(@Nullable CharSequence charSequence) {
    super.id(charSequence);
    return this;
  }

  @Override
  public OfferSelectionTitleModel layout(@LayoutRes int i) {
    super.layout(i);
    return this;
  }

  @Override
  public OfferSelectionTitleModel reset() {
    this.onBindListener = null;
    this.onUnbindListener = null;
    this.onVisibilityStateListener = null;
    this.onVisibilityChangedListener = null;
    // Clears all listeners and the title before the base reset, returning the model to its initial
    // state.
    super.setTitle(null);
    super.reset();
    return this;
  }

  @Override
  public OfferSelectionTitleModel show() {
    super.show();
    return this;
  }

  @Override
  public OfferSelectionTitleModel show(boolean z) {
    super.show(z);
    return this;
  }

  @Override
  public OfferSelectionTitleModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public String toString() {
    // Shows only the title; the listener fields are left out.
    return "OfferSelectionTitleModel_{title=" + getTitle() + "}" + super.toString();
  }

  @Override
  public OfferSelectionTitleModel id(@Nullable CharSequence charSequence, long j) {
    super.id(charSequence, j);
    return this;
  }

  @Override
  public OfferSelectionTitleModel id(@Nullable CharSequence charSequence, @Nullable CharSequence... charSequenceArr) {
    super.id(charSequence, charSequenceArr);
    return this;
  }

  @Override
  public OfferSelectionTitleModel id(@Nullable Number... numberArr) {
    super.id(numberArr);
    return this;
  }
}
