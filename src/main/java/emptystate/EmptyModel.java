/*
 * Epoxy list model for an empty-state row showing text, an optional drawable and a retry callback,
 * with the values kept in BaseEmptyModel. Chained setters call onMutation before changing state.
 * The model is then added to an EpoxyController, bound to an ItemViewHolder and later unbound.
 * equals and hashCode cover the three values plus whether each of the four listener fields is set,
 * and the pre- and post-bind checks rely on that state to spot changes made after the model was
 * added.
 */
package emptystate;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EmptyModel extends BaseEmptyModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional hooks fired after bind, after unbind, and on visibility-state or visibility-size
   * changes; null means no callback.
   */
  public OnModelBoundListener<EmptyModel, ItemViewHolder> bindListener_EpoxyGeneratedModel;
  public OnModelUnboundListener<EmptyModel, ItemViewHolder> unbindListener_EpoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<EmptyModel, ItemViewHolder> visibilityStateListener_EpoxyGeneratedModel;
  public OnModelVisibilityChangedListener<EmptyModel, ItemViewHolder> visibilityListener_EpoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the controller can record the model's state for the checks in
    // handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyModel that = (EmptyModel) o;
    // Listeners count only by presence: two models that both have a bind listener are equal even
    // if the listeners differ, so swapping one does not make the model look changed.
    if ((bindListener_EpoxyGeneratedModel == null)
        != (that.bindListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((unbindListener_EpoxyGeneratedModel == null)
        != (that.unbindListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((visibilityStateListener_EpoxyGeneratedModel == null)
        != (that.visibilityStateListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    if ((visibilityListener_EpoxyGeneratedModel == null)
        != (that.visibilityListener_EpoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe: two null texts match, while a null and a non-null never do.
    if (getEmptyText() != null ? !getEmptyText().equals(that.getEmptyText()) : that.getEmptyText() != null) {
      return false;
    }
    if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
      return false;
    }
    // Compared with equals, so two distinct function objects count as different unless their class
    // defines equality.
    if (getRetryListener() != null ? !getRetryListener().equals(that.getRetryListener()) : that.getRetryListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds the next part, with 1 for a set listener and 0 for an
    // unset one. Example: super.hashCode() 7 with only the bind listener set gives 31*7+1 = 218,
    // then 31*218+0 = 6758.
    int result = super.hashCode();
    result = 31 * result + (bindListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (unbindListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (visibilityListener_EpoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getEmptyText() != null ? getEmptyText().hashCode() : 0);
    result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
    result = 31 * result + (getRetryListener() != null ? getRetryListener().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The retry callback and the listeners are left out, and the base description follows the
    // closing brace.
    return "EmptyModel_{" +
        "emptyText=" + getEmptyText() +
        ", imageId=" + getImageId() +
        "}" + super.toString();
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent view is not used to build the holder.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The bind listener runs before the check, so a listener that changes the model while binding
    // makes the check report it.
    if (bindListener_EpoxyGeneratedModel != null) {
      bindListener_EpoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, final ItemViewHolder object, int position) {
    // Catches changes made between adding the model and binding it, before any view work starts.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    if (visibilityListener_EpoxyGeneratedModel != null) {
      // The listener gets the raw percentages and pixel sizes first, then the base handling runs.
      visibilityListener_EpoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener_EpoxyGeneratedModel != null) {
      // The listener sees the state before the base class reacts to it.
      visibilityStateListener_EpoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Base unbind finishes first, so the listener is called with a holder that has already been
    // released.
    super.unbind(object);
    if (unbindListener_EpoxyGeneratedModel != null) {
      unbindListener_EpoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public EmptyModel emptyText(String emptyText) {
    // onMutation comes before the write so Epoxy can validate the mutation while the old state is
    // still intact.
    onMutation();
    super.setEmptyText(emptyText);
    return this;
  }

  /**
   * Nullable drawable resource id; null is also what reset leaves.
   */
  public EmptyModel imageId(@DrawableRes Integer imageId) {
    onMutation();
    super.setImageId(imageId);
    return this;
  }

  /**
   * Stored as is and compared by equals in equals and hashCode.
   */
  public EmptyModel retryListener(Function0<Unit> retryListener) {
    onMutation();
    super.setRetryListener(retryListener);
    return this;
  }

  @Override
  public EmptyModel reset() {
    // Clears all four listeners and the three values before the base reset, so a reused model
    // starts unset.
    bindListener_EpoxyGeneratedModel = null;
    unbindListener_EpoxyGeneratedModel = null;
    visibilityStateListener_EpoxyGeneratedModel = null;
    visibilityListener_EpoxyGeneratedModel = null;
    super.setEmptyText(null);
    super.setImageId(null);
    super.setRetryListener(null);
    super.reset();
    return this;
  }

  @Override
  public EmptyModel hide() {
    // This and the following overrides only narrow the return type to EmptyModel so configuration
    // calls chain without casts.
    super.hide();
    return this;
  }

  @Override
  public EmptyModel show() {
    super.show();
    return this;
  }

  @Override
  public EmptyModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyModel id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public EmptyModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EmptyModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EmptyModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback l) {
    super.spanSizeOverride(l);
    return this;
  }
}
