/*
 * Describes one notification TimeFrame as an Epoxy list item built on TimeFrameItem. It binds to
 * an ItemViewHolder inflated from the item_notification_timeframe layout and also carries a list
 * position, a click listener, a divider flag and a NotificationViewModel. Every setter calls
 * onMutation before writing and returns this, so calls can be chained. addTo records the model's
 * state, and the pre- and post-bind hooks check that it has not changed since. Optional listeners
 * receive bind, unbind and visibility events. equals and hashCode compare position, time frame and
 * divider flag by value, but listeners, callback and view model only by whether they are set.
 */
package app.notifications;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.notifications.TimeFrame;
import at.upstream.citymobil.feature.notifications.NotificationViewModel;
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

public class TimeFrameModel extends TimeFrameItem
    implements GeneratedModel<ItemViewHolder> {

  /**
   * Optional lifecycle hooks; each is called with this model and the holder, and for equality only
   * whether each is null counts.
   */
  public OnModelBoundListener<TimeFrameModel, ItemViewHolder> boundListener;
  public OnModelUnboundListener<TimeFrameModel, ItemViewHolder> unboundListener;
  public OnModelVisibilityStateChangedListener<TimeFrameModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<TimeFrameModel, ItemViewHolder> visibilityListener;

  @Override
  public TimeFrameModel id(long id, long id2) {
    super.id(id, id2);
    return this;
  }

  @Override
  public TimeFrameModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TimeFrameModel id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TimeFrameModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TimeFrameModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * Stores the Integer position through setPosition; toString shows it as index. A null position
   * equals only another null position.
   */
  public TimeFrameModel setIndex(Integer position) {
    onMutation();
    super.setPosition(position);
    return this;
  }

  @Override
  public TimeFrameModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TimeFrameModel show() {
    super.show();
    return this;
  }

  @Override
  public TimeFrameModel show(boolean show) {
    super.show(show);
    return this;
  }

  /**
   * Sets the divider flag through the parent, after the mutation check.
   */
  public TimeFrameModel setDividerVisible(boolean dividerVisible) {
    onMutation();
    super.setShowDivider(dividerVisible);
    return this;
  }

  @Override
  public TimeFrameModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  /**
   * onMutation comes before the write so Epoxy can check that the model is not changed after being
   * added to a controller.
   */
  public TimeFrameModel timeFrame(TimeFrame timeFrame) {
    onMutation();
    this.timeFrame = timeFrame;
    return this;
  }

  /**
   * Has the same effect as viewModel(...): both call setViewModel, so whichever is called last
   * sets the value.
   */
  public TimeFrameModel setViewModel2(NotificationViewModel viewModel2) {
    onMutation();
    super.setViewModel(viewModel2);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model first, then records its state for the bind-time checks.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TimeFrameModel)) return false;
    if (!super.equals(o)) return false;
    TimeFrameModel that = (TimeFrameModel) o;
    // A listener counts only by being set, so swapping one non-null listener for another keeps the
    // models equal.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityListener == null) != (that.visibilityListener == null)) {
      return false;
    }
    // Positions are compared with Integer.equals, by value: two separate Integer objects both
    // holding 3 are equal here, while == would compare references.
    if (getPosition() != null ? !getPosition().equals(that.getPosition()) : that.getPosition() != null) {
      return false;
    }
    // Time frames are compared with their own equals; two nulls are equal.
    if (timeFrame != null ? !timeFrame.equals(that.timeFrame) : that.timeFrame != null) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    // The callback and view model count only by being set, just like the listeners.
    if ((getViewModel() == null) != (that.getViewModel() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    // Adds each field in the same order and with the same null-only treatment as equals,
    // multiplying by 31 each time. For example, a super hash of 5 with only boundListener set
    // gives 31*5+1 = 156 after this line.
    _result = 31 * _result + (boundListener != null ? 1 : 0);
    _result = 31 * _result + (unboundListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
    _result = 31 * _result + (visibilityListener != null ? 1 : 0);
    _result = 31 * _result + (getPosition() != null ? getPosition().hashCode() : 0);
    _result = 31 * _result + (timeFrame != null ? timeFrame.hashCode() : 0);
    _result = 31 * _result + (getShowDivider() ? 1 : 0);
    _result = 31 * _result + (getClickListener() != null ? 1 : 0);
    _result = 31 * _result + (getViewModel() != null ? 1 : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Shows position (as index), time frame, divider, callback and view model, followed by the
    // parent's string.
    return "TimeFrameModel_{"
        + "index=" + getPosition()
        + ", timeFrame=" + timeFrame
        + ", showDivider=" + getShowDivider()
        + ", callback=" + getClickListener()
        + ", viewModel=" + getViewModel()
        + "}"
        + super.toString();
  }

  /**
   * Stores the click listener through the parent, after the mutation check.
   */
  public TimeFrameModel setCallback(TimeFrameClickListener callback) {
    onMutation();
    super.setClickListener(callback);
    return this;
  }

  public TimeFrameModel viewModel(NotificationViewModel viewModel) {
    onMutation();
    super.setViewModel(viewModel);
    return this;
  }

  @Override
  public TimeFrameModel hide() {
    super.hide();
    return this;
  }

  @Override
  public TimeFrameModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_notification_timeframe;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // Creates a new holder on every call; the parent view is not used.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before the validation, so if it changes the model the check below reports
    // it.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      final EpoxyViewHolder holder, ItemViewHolder object, final int position) {
    // Detects changes made between addTo and this bind by comparing them with the state that addTo
    // recorded.
    validateStateHasNotChangedSinceAdded(
        "The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(
      float percentVisibleHeight,
      float percentVisibleWidth,
      int visibleHeight,
      int visibleWidth,
      ItemViewHolder object) {
    // The listener is told first, then the parent's handling runs.
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight,
          visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth,
        object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The parent unbinds before the unbound listener receives the holder.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }
}
