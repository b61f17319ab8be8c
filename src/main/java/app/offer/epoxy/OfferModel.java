/*
 * Epoxy list model for one offer row, extending OfferItemModel with an Offer, a ticketViewModel
 * field and a divider flag. These are set through setOffer2, setTicketViewModel2 and
 * setDividerVisible, each after an onMutation check. The three values, the base model and the
 * presence of four optional listeners decide equals and hashCode. After addTo registers the model
 * with an EpoxyController, the pre-bind and post-bind checks verify that it has not changed, and
 * the lifecycle callbacks forward each event to any listener that is set. Reset returns the data
 * to null and false.
 */
package app.offer.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.offer.Offer;
import at.upstream.ticketing.ui.ticketing.TicketViewModel;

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
public class OfferModel extends OfferItemModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional bind callback; equality depends only on whether it is set.
   */
  public OnModelBoundListener<OfferModel, ItemViewHolder> onBindListener_epoxyGeneratedModel;
  public OnModelUnboundListener<OfferModel, ItemViewHolder> onUnbindListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<OfferModel, ItemViewHolder> onVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<OfferModel, ItemViewHolder> onVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model with the controller, then records the state that the bind-time checks
    // compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OfferModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OfferModel that = (OfferModel) o;
    // Listeners are compared by presence only, never by identity.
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
    // Offer and ticketViewModel are compared null-safely with their own equals, so two models
    // holding equal but distinct Offer objects are equal.
    if (getOffer() != null ? !getOffer().equals(that.getOffer()) : that.getOffer() != null) {
      return false;
    }
    if (ticketViewModel != null ? !ticketViewModel.equals(that.ticketViewModel) : that.ticketViewModel != null) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onBindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onUnbindListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The data fields are folded in after the four listener bits; with base hash h, no listeners,
    // a null offer and ticketViewModel, and the divider shown, the result is h*31^7+1.
    result = 31 * result + (getOffer() != null ? getOffer().hashCode() : 0);
    result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the three data values under the names offer, ticketViewModel and dividerVisible,
    // followed by the base description.
    return "OfferModel_{"
        + "offer=" + getOffer()
        + ", ticketViewModel=" + ticketViewModel
        + ", dividerVisible=" + getShowDivider()
        + "}"
        + super.toString();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The listener runs first, so the following check reports any change it makes to the model
    // during bind.
    if (onBindListener_epoxyGeneratedModel != null) {
      onBindListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, ItemViewHolder object,
      final int position) {
    // Reports a change made to the model after addTo but before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The visibility wrappers return this typed as OfferModel for chaining.
   */
  @Override
  public OfferModel show() {
    super.show();
    return this;
  }

  @Override
  public OfferModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferModel hide() {
    super.hide();
    return this;
  }

  @Override
  public OfferModel reset() {
    // Everything is cleared before super.reset; the base setters are called directly and
    // ticketViewModel is written as a field, so no onMutation check runs.
    onBindListener_epoxyGeneratedModel = null;
    onUnbindListener_epoxyGeneratedModel = null;
    onVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOffer(null);
    this.ticketViewModel = null;
    super.setShowDivider(false);
    super.reset();
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The base unbind runs first, then the listener.
    super.unbind(object);
    if (onUnbindListener_epoxyGeneratedModel != null) {
      onUnbindListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // The listener is told before the base handler; onVisibilityChanged below keeps the same
    // order.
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
  public OfferModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * The id overloads delegate to the base model and return this as OfferModel, so the data setters
   * can be chained after the id.
   */
  @Override
  public OfferModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferModel id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OfferModel id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  /**
   * Every call returns a new holder without using the parent view.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public OfferModel layout(@LayoutRes int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public OfferModel id(@Nullable CharSequence arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  @Override
  public OfferModel id(long arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public OfferModel id(long arg0, long arg1) {
    super.id(arg0, arg1);
    return this;
  }

  public OfferModel setTicketViewModel2(TicketViewModel ticketViewModel) {
    // onMutation runs before the write; unlike the other two setters, this one assigns the
    // inherited field directly rather than going through a base setter.
    this.onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  public OfferModel setOffer2(Offer offer) {
    // A null offer is stored as is, and equals and hashCode treat null as a distinct value.
    this.onMutation();
    super.setOffer(offer);
    return this;
  }

  public OfferModel setDividerVisible(boolean dividerVisible) {
    // Stores the flag through the base setter after the mutation check.
    this.onMutation();
    super.setShowDivider(dividerVisible);
    return this;
  }
}
