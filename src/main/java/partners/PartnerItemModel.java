/*
 * Epoxy list model for one mobility partner row drawn from the item_partner layout, carrying the
 * partner, a click callback and a divider flag. The with... setters call onMutation before writing
 * so changes after adding can be rejected. When the model is added to a controller, addTo may
 * snapshot its hash code, and the pre- and post-bind hooks recheck it. equals and hashCode compare
 * the partner by value but the click callback only by presence, so Epoxy rebinds the row for new
 * partner data or a divider change, not for a new callback instance. Four optional listener fields
 * receive the bind, unbind and visibility events.
 */
package partners;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo;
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
import kotlin.jvm.functions.Function1;

public class PartnerItemModel
    extends BasePartnerInfoModel
    implements GeneratedModel<ItemViewHolder> {

  /**
   * Each hook stays null until set, and a null hook is skipped. Only whether each is set counts in
   * equals and hashCode.
   */
  public OnModelBoundListener<PartnerItemModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<PartnerItemModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<PartnerItemModel, ItemViewHolder>
      onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<PartnerItemModel, ItemViewHolder>
      onModelVisibilityChangedListener_Epoxy;

  @Override
  public PartnerItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // Delegates and narrows the return type so span setup can be chained.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model, then, under debug validation, records the hash code that handlePreBind and
    // handlePostBind compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The listener is told after the base unbind; a null listener is skipped.
    super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used only when no layout(...) override is set.
    return R.layout.item_partner;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is unused; every call yields a new holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder_,
                            final ItemViewHolder object,
                            final int position) {
    // Throws if the partner, callback or divider flag changed after addTo; with debug validation
    // off, this check does nothing.
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before the check, so if it mutates the model the check fails.
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight,
                                  float percentVisibleWidth,
                                  int visibleHeight,
                                  int visibleWidth,
                                  ItemViewHolder object) {
    // The listener gets the sizes first, and the base handler always runs afterwards.
    if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this,
          object,
          percentVisibleHeight,
          percentVisibleWidth,
          visibleHeight,
          visibleWidth);
    }
    super.onVisibilityChanged(
        percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // Listener first, then the base handler, as for the size-based event.
    if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this,
          object,
          visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PartnerItemModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PartnerItemModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PartnerItemModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PartnerItemModel id(@Nullable CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public PartnerItemModel id(@Nullable CharSequence key1,
                             @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public PartnerItemModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PartnerItemModel layout(
      @LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Stores the callback through the base setter after onMutation. Because equals sees only whether
   * a callback is set, swapping one non-null callback for another leaves the model equal.
   */
  public PartnerItemModel withPartnerClickListener(
      Function1<? super MobilityPartnerInfo, Unit> partnerClickListener) {
    onMutation();
    super.setPartnerClickListener(partnerClickListener);
    return this;
  }

  /**
   * Writes the base partner field directly after onMutation. The partner is compared with its own
   * equals, so a new but equal MobilityPartnerInfo does not count as a change.
   */
  public PartnerItemModel withPartner(MobilityPartnerInfo partner) {
    onMutation();
    this.partner = partner;
    return this;
  }

  /**
   * hide and show only set whether the row is drawn; the model stays in the controller's list.
   */
  @Override
  public PartnerItemModel hide() {
    super.hide();
    return this;
  }

  @Override
  public PartnerItemModel show() {
    super.show();
    return this;
  }

  @Override
  public PartnerItemModel show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * The divider flag is compared exactly in equals, so toggling it makes Epoxy treat the row as
   * changed.
   */
  public PartnerItemModel withShowDivider(boolean showDivider) {
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PartnerItemModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PartnerItemModel that = (PartnerItemModel) o;
    if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy == null)
        != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_Epoxy == null)
        != (that.onModelVisibilityChangedListener_Epoxy == null)) {
      return false;
    }
    // Read into a local, then compared null-safely: equal when both are null or when
    // partner.equals(that.partner) holds.
    MobilityPartnerInfo partner = this.partner;
    if (partner != null ? !partner.equals(that.partner) : that.partner != null) {
      return false;
    }
    // the click listener only counts by whether it is set
    if ((getPartnerClickListener() == null) != (that.getPartnerClickListener() == null)) {
      return false;
    }
    return getShowDivider() == that.getShowDivider();
  }

  @Override
  public int hashCode() {
    // Follows equals step by step. With a base hash of 0, no listeners, a partner hashing to 5, a
    // callback set and the divider on, the result goes 0, 5, then 5*31+1 = 156, then 156*31+1 =
    // 4837.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    MobilityPartnerInfo partner = this.partner;
    result = 31 * result + (partner != null ? partner.hashCode() : 0);
    result = 31 * result + (getPartnerClickListener() != null ? 1 : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the partner and divider flag; the callback and listeners are left out.
    return "PartnerModel_{"
        + "partner=" + partner
        + ", showDivider=" + getShowDivider()
        + "}"
        + super.toString();
  }
}
