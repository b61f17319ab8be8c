/*
 * Epoxy model for one payment option row. It extends PaymentOptionModel with chainable setters for
 * the option, its display mode and the callback, plus optional bind, unbind and visibility
 * listeners. Every attribute setter calls onMutation before changing state. addTo registers the
 * model with debug validation, so handlePreBind and handlePostBind can detect changes made after
 * the model was added to a controller. equals and hashCode compare the three attributes by value
 * but each listener only by whether it is set. Epoxy's diffing relies on these two methods to
 * decide whether a row must be rebound.
 */
package at.upstream.ticketing.ui.payment.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import at.upstream.api.model.salsa.payment.PaymentOption;
import at.upstream.ticketing.ui.payment.PaymentOptionMode;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import payment.epoxy.PaymentOptionModel;

public class PaymentOptionEpoxyModel extends PaymentOptionModel
    implements GeneratedModel<ItemViewHolder>
{
  /**
   * The listener fields are optional, and null means no callback. Only their presence counts in
   * equals and hashCode, so replacing one non-null listener with another does not by itself make
   * two models differ.
   */
  public OnModelBoundListener<PaymentOptionEpoxyModel, ItemViewHolder> bindListener;

  public OnModelUnboundListener<PaymentOptionEpoxyModel, ItemViewHolder> unbindListener;

  public OnModelVisibilityStateChangedListener<PaymentOptionEpoxyModel, ItemViewHolder> visibilityStateListener;

  public OnModelVisibilityChangedListener<PaymentOptionEpoxyModel, ItemViewHolder> visibilityListener;

  /**
   * onMutation runs before the field changes, so Epoxy can flag a model that is altered after
   * being added to a controller. The option is stored as given, including null.
   */
  public PaymentOptionEpoxyModel setPaymentOption(PaymentOption paymentOption) {
    onMutation();
    this.paymentOption = paymentOption;
    return this;
  }

  /**
   * The mode is kept by the superclass and is reached only through setMode and getMode, so it is
   * written through super.
   */
  public PaymentOptionEpoxyModel setPaymentOptionMode(PaymentOptionMode paymentOptionMode) {
    onMutation();
    super.setMode(paymentOptionMode);
    return this;
  }

  /**
   * The callback takes part in equals by value, so a new callback instance that does not override
   * equals makes the model differ and triggers a rebind.
   */
  public PaymentOptionEpoxyModel setCallback(PaymentOptionController.PaymentOptionListener callback) {
    onMutation();
    this.callback = callback;
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel reset() {
    this.bindListener = null;
    this.unbindListener = null;
    this.visibilityStateListener = null;
    this.visibilityListener = null;
    this.paymentOption = null;
    super.setMode(null);
    this.callback = null;
    super.reset();
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel show() {
    super.show();
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PaymentOptionEpoxyModel)) return false;
    if (!super.equals(o)) return false;
    PaymentOptionEpoxyModel that = (PaymentOptionEpoxyModel) o;
    if ((bindListener == null) != (that.bindListener == null)) return false;
    if ((unbindListener == null) != (that.unbindListener == null)) return false;
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
    if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
    if (paymentOption != null ? !paymentOption.equals(that.paymentOption) : that.paymentOption != null) return false;
    if (super.getMode() != null ? !super.getMode().equals(that.getMode()) : that.getMode() != null) return false;
    if (callback != null ? !callback.equals(that.callback) : that.callback != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (bindListener != null ? 1 : 0);
    _result = 31 * _result + (unbindListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (paymentOption != null ? paymentOption.hashCode() : 0);
    _result = 31 * _result + (super.getMode() != null ? super.getMode().hashCode() : 0);
    _result = 31 * _result + (callback != null ? callback.hashCode() : 0);
    return _result;
  }

  @Override
  public PaymentOptionEpoxyModel hide() {
    super.hide();
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public String toString() {
    return "PaymentOptionModel_{paymentOption=" + paymentOption + ", paymentOptionMode=" + getMode() + ", callback=" + callback + "}"
        + super.toString();
  }

  @Override
  public PaymentOptionEpoxyModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel id(@Nullable CharSequence key1,
      @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel id(@Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PaymentOptionEpoxyModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The field is read once into a local variable, so the null check and the call use the same
    // listener even if reset clears the field in between.
    OnModelBoundListener<PaymentOptionEpoxyModel, ItemViewHolder> listener = bindListener;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    // The check runs after the bind listener, so a listener that changes the model during binding
    // is caught and reported with this position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder,
      ItemViewHolder holder, int position) {
    // Before binding, confirms that nothing changed since addTo. Neither holder argument is used.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
      float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener receives the raw percentages and pixel sizes unchanged and runs before the
    // superclass handler.
    OnModelVisibilityChangedListener<PaymentOptionEpoxyModel, ItemViewHolder> listener = visibilityListener;
    if (listener != null) {
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // As with the other visibility hook, the listener is told first, then the superclass.
    OnModelVisibilityStateChangedListener<PaymentOptionEpoxyModel, ItemViewHolder> listener = visibilityStateListener;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Unlike the bind and visibility hooks, the superclass runs first here and the listener runs
    // afterwards, so the listener sees the holder after the base unbind has finished.
    super.unbind(object);
    OnModelUnboundListener<PaymentOptionEpoxyModel, ItemViewHolder> listener = unbindListener;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }
}
