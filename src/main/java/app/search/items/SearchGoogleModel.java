/*
 * Wraps ButtonItemModel as an Epoxy model with chained setters that return this type, a
 * click-listener setter, and optional bind, unbind and visibility callbacks. Epoxy calls addTo
 * when the controller builds its list, then handlePreBind and handlePostBind around binding, the
 * visibility hooks while the item is on screen, and unbind when the view is released. Each hook
 * forwards to its callback field when that field is non-null. Equality and hashing use only
 * whether each listener is set, not which instance it is.
 */
package app.search.items;

import android.view.View;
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

public class SearchGoogleModel extends ButtonItemModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Public fields set directly by callers. reset clears them, and equals looks only at whether
   * each one is null.
   */
  public OnModelBoundListener<SearchGoogleModel, ItemViewHolder> onBindListener;
  public OnModelUnboundListener<SearchGoogleModel, ItemViewHolder> onUnbindListener;
  public OnModelVisibilityStateChangedListener<SearchGoogleModel, ItemViewHolder> onVisibilityStateChangedListener;
  public OnModelVisibilityChangedListener<SearchGoogleModel, ItemViewHolder> onVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Lets Epoxy record the model's state at add time, so the pre- and post-bind checks below can
    // tell whether it changed afterwards.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchGoogleModel)) return false;
    if (!super.equals(o)) return false;
    SearchGoogleModel that = (SearchGoogleModel) o;
    // Listeners are compared by presence only: a model holding listener A equals one holding B,
    // but not one holding none. Comparing by identity would mark the model changed whenever a
    // fresh listener instance is supplied.
    if ((onBindListener == null) != (that.onBindListener == null)) {
      return false;
    }
    if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
      return false;
    }
    if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
      return false;
    }
    if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
      return false;
    }
    // The inherited click listener is also compared by presence, so replacing one handler with
    // another does not count as a change for Epoxy's diff.
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each term adds 1 or 0, which keeps hashCode consistent with equals. With a super hash of 0,
    // only listener set gives 1, while only onBindListener set gives 923521, because its bit is
    // multiplied by 31 four more times.
    result = 31 * result + (onBindListener != null ? 1 : 0);
    result = 31 * result + (onUnbindListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  /**
   * This override and the ones like it only narrow the return type so that chained calls keep
   * SearchGoogleModel. The behavior is the superclass's.
   */
  @Override
  public SearchGoogleModel hide() {
    super.hide();
    return this;
  }

  @Override
  public SearchGoogleModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SearchGoogleModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SearchGoogleModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SearchGoogleModel id(@Nullable CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public SearchGoogleModel id(@Nullable CharSequence key1,
      @Nullable CharSequence... keyN) {
    super.id(key1, keyN);
    return this;
  }

  @Override
  public SearchGoogleModel id(@Nullable Number... arg0) {
    super.id(arg0);
    return this;
  }

  @Override
  public SearchGoogleModel layout(@LayoutRes int arg0) {
    super.layout(arg0);
    return this;
  }

  public SearchGoogleModel setListener(View.OnClickListener listener) {
    // onMutation comes before the write so that Epoxy's validation can flag a change made after
    // the model was added to a controller.
    onMutation();
    this.listener = listener;
    return this;
  }

  @Override
  public String toString() {
    return "SearchGoogleModel_{"
        + "listener=" + listener
        + "}"
        + super.toString();
  }

  @Override
  public SearchGoogleModel reset() {
    // Clears every callback and the click listener before super.reset restores the base state, so
    // a reused model carries no old handlers.
    onBindListener = null;
    onUnbindListener = null;
    onVisibilityStateChangedListener = null;
    onVisibilityChangedListener = null;
    listener = null;
    super.reset();
    return this;
  }

  @Override
  public SearchGoogleModel show() {
    super.show();
    return this;
  }

  @Override
  public SearchGoogleModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SearchGoogleModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
    super.spanSizeOverride(callback);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used. Each call returns a new ItemViewHolder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    if (onBindListener != null) {
      // The bind callback runs before the check below. A callback that mutates the model therefore
      // changes its hash and triggers the "changed during the bind call" report.
      onBindListener.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, ItemViewHolder object,
      final int position) {
      // Catches setters called between addTo and binding, because they change hashCode. Swapping
      // one non-null listener for another is not caught, since only presence is hashed.
      validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (onVisibilityChangedListener != null) {
      // The custom callback runs before the superclass handler. unbind below uses the reverse
      // order.
      onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onVisibilityStateChangedListener != null) {
      onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    // The base unbind runs first, and the unbind callback sees the holder afterwards.
    super.unbind(holder);
    if (onUnbindListener != null) {
      onUnbindListener.onModelUnbound(this, holder);
    }
  }
}
