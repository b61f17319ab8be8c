/*
 * An Epoxy list model for a settings row whose toggle switches a whole group on or off, built on
 * ToggleAllHeaderModel. A controller configures it through chained setters, each of which calls
 * onMutation before writing. addTo then registers the model and records its state. Before and
 * after each bind, the model checks that its state has not changed since it was added. Optional
 * bound, unbound and visibility listeners are called around the base behaviour. equals and
 * hashCode decide whether Epoxy treats a rebuilt row as unchanged.
 */
package app.routefilter;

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

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public class SettingsMobilityToggleGroupModel extends ToggleAllHeaderModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Each listener field is public and optional, and a null value skips its callback. equals and
   * hashCode look only at whether a listener is set, so replacing one non-null listener with
   * another does not make the model differ.
   */
  public OnModelBoundListener<SettingsMobilityToggleGroupModel, ItemViewHolder> boundListener;
  public OnModelUnboundListener<SettingsMobilityToggleGroupModel, ItemViewHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<SettingsMobilityToggleGroupModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<SettingsMobilityToggleGroupModel, ItemViewHolder> visibilityChangedListener;

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This is the layout used when none is set through layout().
    return R.layout.item_settings_mob_group_toggle;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The bound listener runs before the state check, so a mutation made inside the listener is
    // also caught by the check that follows.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      final ItemViewHolder object, final int position) {
    // This catches setter calls made after the model was handed to the controller but before Epoxy
    // bound it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base registration runs first, then addWithDebugValidation records the state that the
    // pre-bind and post-bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener is notified before the base class handles the same visibility event.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (visibilityStateListener != null) {
      visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SettingsMobilityToggleGroupModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // Unbinding runs in the reverse order of binding: the base cleanup finishes first, and only
    // then is the listener told.
    super.unbind(object);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, object);
    }
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used here; the holder receives its view later, when Epoxy binds it.
    return new ItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SettingsMobilityToggleGroupModel)) {
      return false;
    }
    // The base equality is checked first, so any state kept by the parent class also has to match.
    if (!super.equals(o)) {
      return false;
    }
    SettingsMobilityToggleGroupModel that = (SettingsMobilityToggleGroupModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unbindListener == null) != (that.unbindListener == null)) {
      return false;
    }
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if (headerId != null ? !headerId.equals(that.headerId) : that.headerId != null) {
      return false;
    }
    // The checked flag is the same state that setActivateAll writes.
    if (getChecked() != that.getChecked()) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    // onClick is compared only by whether it is set. For example, two rows with headerId "bus",
    // checked true and two different non-null lambdas compare equal, so Epoxy does not rebind when
    // only the lambda changes.
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each field is folded in with the usual multiplier of 31, and presence flags add 1 or 0. This
    // keeps equal models, as defined by equals, on equal hash codes.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (headerId != null ? headerId.hashCode() : 0);
    result = 31 * result + (getChecked() ? 1 : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result + (onClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The checked flag is printed under the label activateAll. Listeners and onClick are left out
    // of the text.
    return "SettingsMobilityToggleGroupModel_{"
        + "headerId=" + headerId
        + ", activateAll=" + getChecked()
        + ", showDivider=" + getShowDivider()
        + "}"
        + super.toString();
  }

  public SettingsMobilityToggleGroupModel setActivateAll(boolean activated) {
    // onMutation must come before the write so that a change made to a model already added to a
    // controller is detected instead of silently altering a bound row.
    onMutation();
    // This writes to the same checked state that equals, hashCode and toString read.
    setChecked(activated);
    return this;
  }

  public SettingsMobilityToggleGroupModel setHeaderId(String headerId) {
    onMutation();
    this.headerId = headerId;
    return this;
  }

  public SettingsMobilityToggleGroupModel setToggleListener(
      Function2<? super String, ? super Boolean, Unit> toggleListener) {
    onMutation();
    // Setting a new callback on an otherwise identical model does not change equality, as long as
    // one was already set.
    this.onClick = toggleListener;
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(long id) {
    // The id overloads only forward to the base class and return this, so they can be chained with
    // the setters above.
    super.id(id);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(@Nullable CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel show() {
    super.show();
    return this;
  }

  @Override
  public SettingsMobilityToggleGroupModel hide() {
    super.hide();
    return this;
  }
}
