/*
 * Epoxy list model for a traffic-info title row that adds optional bind, unbind, visibility and
 * visibility-state listeners to TrafficInfoTitleModel and exposes chainable setters that return
 * this type. Setters that change model state call onMutation first, and the pre-bind and post-bind
 * hooks check that the model has not changed since it was added to a controller. Equality and
 * hashing combine the superclass state, the title and only whether each listener is set, which is
 * what Epoxy diffing compares between rebuilds.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class TrafficInfoTitleModel_ extends TrafficInfoTitleModel implements GeneratedModel<ItemViewHolder>, TrafficInfoTitleModelBuilder {
  /**
   * Each listener is null until its setter runs, and only its presence, not its identity, takes
   * part in equals and hashCode.
   */
  private OnModelBoundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public TrafficInfoTitleModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model's state at adding time is recorded, and the bind hooks
    // compare against that snapshot.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TrafficInfoTitleModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TrafficInfoTitleModel_ that = (TrafficInfoTitleModel_) o;
    // Two models with different listener instances still compare equal if both have one set, so a
    // fresh lambda on each rebuild does not by itself make the row look changed.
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
    // A null title equals only another null title.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 when set and 0 when absent, so equal models always hash
    // alike.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TrafficInfoTitleModel_{"
        + "title=" + getTitle()
        + "}"
        + super.toString();
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The holder is built without the parent.
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_traffic_info_title;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before the check, so any change the bind or the listener makes to this
    // model is caught by the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Detects changes made after the model was added but before it was bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public TrafficInfoTitleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ onBind(OnModelBoundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before the field is written, so changing a model that is already added fails
    // before any state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ onUnbind(OnModelUnboundListener<TrafficInfoTitleModel_, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The superclass unbinds first, and the listener then sees the holder after that work is done.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public TrafficInfoTitleModel_ title(String title) {
    onMutation();
    // The title feeds equals and hashCode, so a new title makes this row differ from its previous
    // version during diffing.
    super.setTitle(title);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ layout(@LayoutRes int arg0) {
    // Delegates to the superclass and only narrows the return type so calls can be chained.
    super.layout(arg0);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback arg0) {
    super.spanSizeOverride(arg0);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoTitleModel_, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder view) {
    // The listener is notified before the superclass handles the same visibility event.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder view) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, view);
  }

  @Override
  public TrafficInfoTitleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(long id) {
    // Each id overload delegates to the superclass and returns this for chaining.
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys2) {
    super.id(key1, keys2);
    return this;
  }

  @Override
  public TrafficInfoTitleModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}
