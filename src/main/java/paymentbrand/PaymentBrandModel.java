/*
 * Epoxy model for one payment-brand row. The brand, listener and selected setters each call
 * onMutation before writing, addTo records the model's state when it is added, and the pre-bind
 * and post-bind hooks compare against that record, so a change after adding is reported with its
 * position. equals and hashCode use the same fields, so Epoxy sees a change when the brand or the
 * selection changes, or when a listener is set or removed.
 */
package paymentbrand;

import android.view.ViewParent;

import at.upstream.api.model.salsa.payment.PaymentOption;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.offer.holder.ItemViewHolder;
import listener.ContextMenuListener;

/**
 * The Epoxy model of one payment brand row, in the form Epoxy generates for
 * payment.epoxy.PaymentBrandModel: chainable setters for the brand, the listener and the selection.
 * The listener counts for equality only by whether it is set.
 */
public class PaymentBrandModel extends payment.epoxy.PaymentBrandModel implements GeneratedModel<ItemViewHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state right after adding; handlePreBind and handlePostBind check it against the
    // model's current state.
    addWithDebugValidation(controller);
  }

  public PaymentBrandModel id(CharSequence id) {
    super.id(id);
    return this;
  }

  public PaymentBrandModel brand(PaymentOption.PaymentBrand brand) {
    // onMutation comes first so that Epoxy can reject a change to a model already added before any
    // field is written.
    onMutation();
    setPaymentBrand(brand);
    return this;
  }

  public PaymentBrandModel listener(ContextMenuListener listener) {
    onMutation();
    setListener(listener);
    return this;
  }

  public PaymentBrandModel selected(boolean selected) {
    onMutation();
    setSelected(selected);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used; each holder starts empty and is filled when Epoxy binds it.
    return new ItemViewHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // super.equals compares the base model's state, such as the id, before the row's own fields
    // are checked.
    if (!(o instanceof PaymentBrandModel) || !super.equals(o)) {
      return false;
    }
    PaymentBrandModel that = (PaymentBrandModel) o;
    // Two rows that differ only in which listener they hold are equal, so swapping the listener
    // alone does not make Epoxy rebind the row.
    return getPaymentBrand() == that.getPaymentBrand()
        && getSelected() == that.getSelected()
        && (getListener() == null) == (that.getListener() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each step multiplies the running value by 31 and adds one field, over the same fields that
    // equals checks; selected and listener presence add 1 or 0, so equal models hash alike.
    result = 31 * result + (getPaymentBrand() != null ? getPaymentBrand().hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The listener is left out of the text.
    return "PaymentBrandModel_{paymentBrand=" + getPaymentBrand() + ", selected=" + getSelected() + "}" + super.toString();
  }
}
