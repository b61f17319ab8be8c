/*
 * Describes one traffic-information row for an Epoxy list. Callers chain setters such as info,
 * showDescriptionExtra and listener to fill the model, then add it to an EpoxyController, which
 * inflates item_traffic_info and binds it through an ItemViewHolder. Each content setter calls
 * onMutation first, so a model that has already joined a controller cannot be changed that way.
 * equals and hashCode feed Epoxy's diffing and the debug check that the model stayed unchanged
 * from being added until binding finished. Four optional callbacks hear bind, unbind and
 * visibility events.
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

public class TrafficInfoModel_ extends TrafficInfoModel implements GeneratedModel<ItemViewHolder>, TrafficInfoModelBuilder {
  /**
   * Optional callback run after each bind; null means none. Like the other three callbacks below,
   * only whether it is set counts in equals and hashCode.
   */
  private OnModelBoundListener<TrafficInfoModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TrafficInfoModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TrafficInfoModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TrafficInfoModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


  /**
   * Adds the model to the controller, then registers it for Epoxy's debug checks, which remember
   * its state so the pre- and post-bind checks can detect later changes.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Decides whether Epoxy must rebind a row that has the same id, so every value that affects the
   * view belongs here.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TrafficInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TrafficInfoModel_ that = (TrafficInfoModel_) o;
    // Each callback, and getListener() below, is compared only by whether it is set. Swapping one
    // non-null listener for another therefore leaves two models equal, and that change alone
    // triggers no rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Compares info null-safely: two null values match, and a null against a non-null value does
    // not.
    if (info != null ? !info.equals(that.info) : that.info != null) {
      return false;
    }
    if (getShowDescriptionExtra() != that.getShowDescriptionExtra()) {
      return false;
    }
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals field by field, with 1 or 0 for a set or absent listener and for the flag, so
   * equal models hash alike. Example: if super.hashCode() were 0, with no callbacks, info null,
   * showDescriptionExtra true and a listener set, the first five steps give 0, then 0*31+1 = 1,
   * then 1*31+1 = 32. Without the listener the last step gives 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (getShowDescriptionExtra() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  /**
   * Lists info, the flag and the listener, then appends the base model's own text.
   */
  @Override
  public String toString() {
    return "TrafficInfoModel_{" +
        "info=" + info +
        ", showDescriptionExtra=" + getShowDescriptionExtra() +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  /**
   * Creates a new ItemViewHolder on each call and does not use the parent view.
   */
  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  /**
   * Layout inflated for this row unless another one is set through layout().
   */
  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_traffic_info;
  }

  /**
   * Runs the bound callback first and only then compares the model with the state recorded when it
   * was added. A change made during binding, including one made by the callback, is therefore
   * reported with the message below.
   */
  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Checks, before any binding, that nothing changed between adding the model to the controller
   * and binding it at this adapter position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * hide, show, layout and spanSizeOverride only delegate to the parent and return this, so
   * chained calls keep this concrete type.
   */
  @Override
  public TrafficInfoModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Assigns the field directly. onMutation runs first, so a model already in a controller is
   * refused before anything changes.
   */
  @Override
  public TrafficInfoModel_ info(TrafficInfoUiModel info) {
    onMutation();
    this.info = info;
    return this;
  }

  /**
   * Stores the listener through the parent's setter. equals only checks whether a listener is
   * present, so replacing it with another one does not count as a content change.
   */
  @Override
  public TrafficInfoModel_ listener(TrafficInfoListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public TrafficInfoModel_ onBind(OnModelBoundListener<TrafficInfoModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoModel_ onUnbind(OnModelUnboundListener<TrafficInfoModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * This flag does count in equals and hashCode, so flipping it makes Epoxy rebind a row with the
   * same id.
   */
  @Override
  public TrafficInfoModel_ showDescriptionExtra(boolean showDescriptionExtra) {
    onMutation();
    super.setShowDescriptionExtra(showDescriptionExtra);
    return this;
  }

  @Override
  public TrafficInfoModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TrafficInfoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TrafficInfoModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * Lets the parent unbind first, then notifies the unbound callback if one is set.
   */
  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Notifies the visibility callback before the parent's handling, the reverse of unbind's order.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, ItemViewHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public TrafficInfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * Replaces the callback. Passing null removes it, which also changes the result of equals and
   * hashCode.
   */
  @Override
  public TrafficInfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Each id overload hands its arguments to the matching EpoxyModel id variant and returns this.
   * The id tells rows apart across diffs, while equals decides whether a row with that id must be
   * rebound.
   */
  @Override
  public TrafficInfoModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable Number... arg1) {
    super.id(arg1);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence arg1) {
    super.id(arg1);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence arg1, @Nullable CharSequence... arg2) {
    super.id(arg1, arg2);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence arg1, long id2) {
    super.id(arg1, id2);
    return this;
  }
}
