/*
 * Implements the detail builder as an Epoxy model for one traffic-info detail row, extending
 * TrafficInfoDetailModel. Content and listener setters call onMutation before writing a field and
 * return this. Identity, layout, span and visibility setters only delegate to the superclass. The
 * four lifecycle listeners are stored here and invoked around the superclass's bind, unbind and
 * visibility callbacks. equals and hashCode, which Epoxy's diffing relies on, use the info value
 * and the five flags fully but use listeners only by null-ness, and the bind hooks check that this
 * state has not changed since the model was added to a controller.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import app.disruptions.TrafficInfoListener;

public class TrafficInfoDetailModel_ extends TrafficInfoDetailModel implements GeneratedModel<ItemViewHolder>, TrafficInfoDetailModelBuilder {
  /**
   * Optional lifecycle callbacks, null when unset; each is invoked only if non-null.
   */
  private OnModelBoundListener<TrafficInfoDetailModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<TrafficInfoDetailModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<TrafficInfoDetailModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // After the superclass adds the model, this registers the add for Epoxy's debug checks, which
    // the later validateStateHasNotChangedSinceAdded calls in the bind hooks rely on.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof TrafficInfoDetailModel_)) {
      return false;
    }
    if (!super.equals(obj)) {
      return false;
    }
    TrafficInfoDetailModel_ trafficInfoDetailModel_ = (TrafficInfoDetailModel_) obj;
    // Listeners are compared only by whether they are set, so two models holding different
    // non-null listener instances still count as equal.
    if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    TrafficInfoUiModel trafficInfoUiModel = this.info;
    // Null-safe comparison: two null infos are equal, a null and a non-null one are not, and
    // otherwise TrafficInfoUiModel.equals decides.
    if (trafficInfoUiModel == null ? trafficInfoDetailModel_.info != null : !trafficInfoUiModel.equals(trafficInfoDetailModel_.info)) {
      return false;
    }
    if (getShowLines() != trafficInfoDetailModel_.getShowLines() || getShowIcon() != trafficInfoDetailModel_.getShowIcon() || getShowTimeInterval() != trafficInfoDetailModel_.getShowTimeInterval() || getShowDescription() != trafficInfoDetailModel_.getShowDescription() || getShowDivider() != trafficInfoDetailModel_.getShowDivider()) {
      return false;
    }
    // The traffic-info listener, like the lifecycle listeners, counts only by null-ness.
    if ((getTrafficInfoListener() == null) != (trafficInfoDetailModel_.getTrafficInfoListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashing mirrors equals with a multiply-by-31 chain in wrapping int arithmetic, and each
    // listener adds 1 if set and 0 if not. With super.hashCode() = h and no lifecycle listener
    // set, result ends as h * 31^5, and setting only the bound listener adds 31^4 = 923521 to it.
    int hashCode = ((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
    int result = (hashCode + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
    TrafficInfoUiModel trafficInfoUiModel = this.info;
    // The final terms give small worked differences: with everything else equal, toggling
    // showDivider changes the hash by 31, and setting or clearing the traffic-info listener
    // changes it by 1.
    return ((((((((((((result + (trafficInfoUiModel != null ? trafficInfoUiModel.hashCode() : 0)) * 31) + (getShowLines() ? 1 : 0)) * 31) + (getShowIcon() ? 1 : 0)) * 31) + (getShowTimeInterval() ? 1 : 0)) * 31) + (getShowDescription() ? 1 : 0)) * 31) + (getShowDivider() ? 1 : 0)) * 31) + (getTrafficInfoListener() == null ? 0 : 1);
  }

  @Override
  public String toString() {
    // Lists the content fields and the traffic-info listener but not the four lifecycle listeners,
    // then appends the superclass's own string.
    return "TrafficInfoDetailModel_{info=" + this.info + ", showLines=" + getShowLines() + ", showIcon=" + getShowIcon() + ", showTimeInterval=" + getShowTimeInterval() + ", showDescription=" + getShowDescription() + ", showDivider=" + getShowDivider() + ", trafficInfoListener=" + getTrafficInfoListener() + "}" + super.toString();
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent viewParent) {
    // The parent view is not used; every call returns a fresh holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder itemViewHolder, int position) {
    // The bound listener runs after binding, and the validation that follows then reports, with
    // the message below, any change made to this model since it was added, including one made by
    // the listener.
    OnModelBoundListener<TrafficInfoDetailModel_, ItemViewHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, itemViewHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int position) {
    // Checked before binding, so a model mutated after being added to a controller is reported
    // before its view shows it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TrafficInfoDetailModel_ info(TrafficInfoUiModel trafficInfoUiModel) {
    // info is assigned directly to the inherited field, unlike the flags, which go through
    // base-class setters.
    onMutation();
    this.info = trafficInfoUiModel;
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ onBind(OnModelBoundListener<TrafficInfoDetailModel_, ItemViewHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ onUnbind(OnModelUnboundListener<TrafficInfoDetailModel_, ItemViewHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ showDescription(boolean show) {
    // onMutation comes first so Epoxy can object before the flag is stored; the same order holds
    // in every content setter.
    onMutation();
    super.setShowDescription(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ showDivider(boolean show) {
    onMutation();
    super.setShowDivider(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ showIcon(boolean show) {
    onMutation();
    super.setShowIcon(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ showLines(boolean show) {
    onMutation();
    super.setShowLines(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ showTimeInterval(boolean show) {
    onMutation();
    super.setShowTimeInterval(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ trafficInfoListener(TrafficInfoListener trafficInfoListener) {
    onMutation();
    super.setTrafficInfoListener(trafficInfoListener);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ show() {
    // show, hide, layout, spanSizeOverride and the id overloads only delegate to the superclass
    // and narrow the return type for chaining; they make no onMutation call in this class.
    super.show();
    return this;
  }

  @Override
  public void unbind(ItemViewHolder itemViewHolder) {
    // The superclass unbinds first, and only then does the unbound listener see the holder.
    super.unbind(itemViewHolder);
    OnModelUnboundListener<TrafficInfoDetailModel_, ItemViewHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, itemViewHolder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int heightVisible, int widthVisible, ItemViewHolder itemViewHolder) {
    OnModelVisibilityChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      // Here the listener is notified before the superclass handles the change, which is the
      // reverse of the unbind order.
      listener.onVisibilityChanged(this, itemViewHolder, percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible, itemViewHolder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder itemViewHolder) {
    OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      // Same order as onVisibilityChanged: listener first, then the superclass.
      listener.onVisibilityStateChanged(this, itemViewHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, itemViewHolder);
  }

  @Override
  public TrafficInfoDetailModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener) {
    // Listener setters also call onMutation, since listener presence takes part in equals and
    // hashCode.
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, ItemViewHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TrafficInfoDetailModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This layout is used unless one is set through layout(...).
    return R.layout.item_traffic_info_detail;
  }
}
