/*
 * Describes a single pill with text, a content description, a color and icon resource, and a click
 * listener, bound through an ItemViewHolder to the item_ticket_pill layout. Setters call
 * onMutation first and return the model so they can be chained. addTo registers the model with
 * debug validation so the pre-bind and post-bind hooks can detect changes made after it was added.
 * Lifecycle listeners and the click listener affect equals and hashCode only by being set or not.
 */
package app.ticket.pill;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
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

public class TicketPillModel extends TicketPillBase implements GeneratedModel<ItemViewHolder> {
  /**
   * Public listener fields are written directly, without onMutation; equals and hashCode see only
   * whether each one is null.
   */
  public OnModelBoundListener<TicketPillModel, ItemViewHolder> postBindListener;
  public OnModelUnboundListener<TicketPillModel, ItemViewHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<TicketPillModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<TicketPillModel, ItemViewHolder> visibilityChangedListener;

  @Override
  public TicketPillModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public TicketPillModel setOnClickListener(View.OnClickListener onClickListener) {
    // onMutation precedes the write so that Epoxy can reject it if the model is already in a
    // controller and debug validation is enabled.
    onMutation();
    super.setClickListener(onClickListener);
    return this;
  }

  @Override
  public TicketPillModel show() {
    super.show();
    return this;
  }

  @Override
  public TicketPillModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketPillModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public TicketPillModel setText(String text) {
    onMutation();
    // text and contentDescription are plain field writes, and both feed equals, hashCode and
    // toString, so changing either makes the diff treat the item as changed.
    this.text = text;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Stores a snapshot of the state at add time, which the bind hooks check against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TicketPillModel)) return false;
    if (!super.equals(o)) return false;
    TicketPillModel that = (TicketPillModel) o;
    // Presence-only check: a model with a post-bind listener equals one with a different post-bind
    // listener, but not one with none.
    if ((postBindListener == null) != (that.postBindListener == null)) return false;
    if ((unbindListener == null) != (that.unbindListener == null)) return false;
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
    if (text != null ? !text.equals(that.text) : that.text != null) return false;
    // Null-safe comparison: both null match, one null and one set do not, and otherwise
    // String.equals decides, so "Bus" matches "Bus".
    if (contentDescription != null ? !contentDescription.equals(that.contentDescription) : that.contentDescription != null) return false;
    if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) return false;
    if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) return false;
    return (getOnClickListener() == null) == (that.getOnClickListener() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, mirroring equals, so models that equals treats as the same also
    // hash the same.
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (text != null ? text.hashCode() : 0);
    result = 31 * result + (contentDescription != null ? contentDescription.hashCode() : 0);
    result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
    result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
    result = 31 * result + (getOnClickListener() != null ? 1 : 0);
    return result;
  }

  /**
   * Routed through the base setColorRes; equality later reads the value back through getColor.
   */
  public TicketPillModel setColor(@ColorRes Integer color) {
    onMutation();
    super.setColorRes(color);
    return this;
  }

  public TicketPillModel setContentDescription(String contentDescription) {
    onMutation();
    this.contentDescription = contentDescription;
    return this;
  }

  @Override
  public TicketPillModel hide() {
    super.hide();
    return this;
  }

  public TicketPillModel setIcon(@DrawableRes Integer icon) {
    onMutation();
    super.setIconRes(icon);
    return this;
  }

  @Override
  public String toString() {
    return "TicketPillModel_{" +
        "text=" + text +
        ", contentDescription=" + contentDescription +
        ", color=" + getColor() +
        ", icon=" + getIcon() +
        ", onClickListener=" + getOnClickListener() +
        "}" 
        + super.toString();
  }

  @Override
  public TicketPillModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketPillModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketPillModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketPillModel id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public TicketPillModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TicketPillModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is unused; Epoxy binds the empty holder to its view after creation.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The listener runs first, so any change it makes to the model is caught by the check that
    // follows.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      ItemViewHolder object, int position) {
    // Runs before binding and fails if the state moved away from the snapshot taken in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The caller's listener is notified before the base class reacts.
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
  public void unbind(ItemViewHolder holder) {
    // Base unbinding completes before the unbind listener is told.
    super.unbind(holder);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, holder);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Also used by TicketPillMainModel, so both pill kinds share one layout unless layout()
    // overrides it.
    return R.layout.item_ticket_pill;
  }
}
