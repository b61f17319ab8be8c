/*
 * Describes one ticket pill row for an Epoxy list and binds it to the item_ticket_pill layout
 * through an ItemViewHolder. The row holds a ticket list, a timestamp, a color and icon resource,
 * and a click listener. Each setter calls onMutation before writing and returns this, so calls can
 * be chained while the model is built. After addTo registers the model with debug validation, the
 * bind hooks check that its state has not changed since it was added. equals and hashCode count
 * the four lifecycle listeners and the click listener only by whether they are set.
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

import app.navigation.TicketInfo;

import java.util.List;

import org.threeten.bp.LocalDateTime;

public class TicketPillMainModel extends TicketPillMainBase implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional hooks for bind, unbind and visibility events; being public fields, they are assigned
   * directly and so bypass onMutation.
   */
  public OnModelBoundListener<TicketPillMainModel, ItemViewHolder> postBindListener;
  public OnModelUnboundListener<TicketPillMainModel, ItemViewHolder> unbindListener;
  public OnModelVisibilityStateChangedListener<TicketPillMainModel, ItemViewHolder> visibilityStateListener;
  public OnModelVisibilityChangedListener<TicketPillMainModel, ItemViewHolder> visibilityChangedListener;

  @Override
  public TicketPillMainModel show() {
    super.show();
    return this;
  }

  @Override
  public TicketPillMainModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketPillMainModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  public TicketPillMainModel setTickets(List<TicketInfo> tickets) {
    // onMutation runs before the write so that, with debug validation on, Epoxy can refuse changes
    // to a model already added to a controller.
    onMutation();
    this.tickets = tickets;
    return this;
  }

  public TicketPillMainModel setTimestamp(LocalDateTime timestamp) {
    onMutation();
    this.timestamp = timestamp;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state as it is added; handlePreBind and handlePostBind later compare
    // against this record.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TicketPillMainModel)) return false;
    if (!super.equals(o)) return false;
    TicketPillMainModel that = (TicketPillMainModel) o;
    // Listeners count only by presence: two models that both have some post-bind listener pass
    // this check even if the listener objects differ, so a fresh lambda on each rebuild does not
    // look like a content change.
    if ((postBindListener == null) != (that.postBindListener == null)) return false;
    if ((unbindListener == null) != (that.unbindListener == null)) return false;
    if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) return false;
    if (tickets != null ? !tickets.equals(that.tickets) : that.tickets != null) return false;
    // Color and icon are read through the base getters because the setters store them via
    // setColorRes and setIconRes, not through fields here.
    if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) return false;
    if (getIcon() != null ? !getIcon().equals(that.getIcon()) : that.getIcon() != null) return false;
    if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;
    // Same presence rule for the click listener: two different non-null listeners compare true,
    // while non-null against null compares false.
    return (getOnClickListener() == null) == (that.getOnClickListener() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Listener terms add 1 or 0 so the hash agrees with equals: any non-null post-bind listener
    // contributes 1 at this step, whatever the object is.
    result = 31 * result + (postBindListener != null ? 1 : 0);
    result = 31 * result + (unbindListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (tickets != null ? tickets.hashCode() : 0);
    result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
    result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
    result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
    result = 31 * result + (getOnClickListener() != null ? 1 : 0);
    return result;
  }

  /**
   * Goes through the base setColorRes rather than a field write, so any handling in that setter
   * also applies.
   */
  public TicketPillMainModel setColor(@ColorRes Integer color) {
    onMutation();
    super.setColorRes(color);
    return this;
  }

  @Override
  public TicketPillMainModel hide() {
    super.hide();
    return this;
  }

  public TicketPillMainModel setIcon(@DrawableRes Integer icon) {
    onMutation();
    super.setIconRes(icon);
    return this;
  }

  @Override
  public TicketPillMainModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketPillMainModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public String toString() {
    return "TicketPillMainModel_{" +
        "tickets=" + tickets +
        ", color=" + getColor() +
        ", icon=" + getIcon() +
        ", timestamp=" + timestamp +
        ", onClickListener=" + getOnClickListener() +
        "}" 
        + super.toString();
  }

  @Override
  public TicketPillMainModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketPillMainModel id(@Nullable CharSequence key, long secondaryKey) {
    super.id(key, secondaryKey);
    return this;
  }

  @Override
  public TicketPillMainModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TicketPillMainModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketPillMainModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public TicketPillMainModel setOnClickListener(View.OnClickListener onClickListener) {
    onMutation();
    super.setClickListener(onClickListener);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is ignored; the holder starts empty and Epoxy attaches it to the inflated view
    // afterwards.
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    // The listener runs before the check, so a listener that changes the model during bind makes
    // validation fail for this position.
    if (postBindListener != null) {
      postBindListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      ItemViewHolder object, int position) {
    // Fails when the state differs from what addTo recorded, for example after a setter ran once
    // the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The caller's listener sees the event before the base class handles it.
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
    // Unlike the other hooks, the base class unbinds first and the listener runs afterwards.
    super.unbind(holder);
    if (unbindListener != null) {
      unbindListener.onModelUnbound(this, holder);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Same layout as TicketPillModel; layout() can replace it for a single instance.
    return R.layout.item_ticket_pill;
  }
}
