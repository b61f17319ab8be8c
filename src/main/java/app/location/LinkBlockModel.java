/*
 * Builds a link row for an Epoxy list. The row keeps a location attribute, a link and a click
 * action in the parent model, and can also hold optional bind, unbind and visibility listeners.
 * Each setter calls onMutation before it stores a value. addTo records the model's state through
 * addWithDebugValidation, so the checks before and after binding can report changes made once the
 * model is in a controller. equals and hashCode compare attribute and link by value, but each
 * listener and onClick only by whether it is set. Every builder override returns this as
 * LinkBlockModel, so calls can be chained.
 */
package app.location;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.location.Block;
import at.upstream.citymobil.api.model.location.LocationAttributeProperty;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LinkBlockModel extends LocationAttributeModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Called from handlePostBind with this model, the holder and the adapter position; null means no
   * listener.
   */
  public OnModelBoundListener<LinkBlockModel, ItemViewHolder> onBindCallback;

  public OnModelUnboundListener<LinkBlockModel, ItemViewHolder> onUnbindCallback;

  public OnModelVisibilityStateChangedListener<LinkBlockModel, ItemViewHolder> onVisibilityStateChangedCallback;

  public OnModelVisibilityChangedListener<LinkBlockModel, ItemViewHolder> onVisibilityChangedCallback;

  /**
   * The parent adds the model first, then the current state is recorded for the later
   * validateStateHasNotChangedSinceAdded calls to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @SuppressWarnings({"unchecked", "EqualsWhichDoesntCheckParameterClass"})

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LinkBlockModel)) return false;
    if (!super.equals(o)) return false;
    LinkBlockModel that = (LinkBlockModel) o;
    // Listeners are compared only by presence, so two models with different non-null listeners
    // still compare equal and swapping a listener alone does not make them differ.
    if ((onBindCallback == null) != (that.onBindCallback == null)) {
      return false;
    }
    if ((onUnbindCallback == null) != (that.onUnbindCallback == null)) {
      return false;
    }
    if ((onVisibilityStateChangedCallback == null) != (that.onVisibilityStateChangedCallback == null)) {
      return false;
    }
    if ((onVisibilityChangedCallback == null) != (that.onVisibilityChangedCallback == null)) {
      return false;
    }
    // Attribute and link are compared by value, and two nulls count as equal.
    if (getAttribute() != null ? !getAttribute().equals(that.getAttribute()) : that.getAttribute() != null) {
      return false;
    }
    if (getLink() != null ? !getLink().equals(that.getLink()) : that.getLink() != null) {
      return false;
    }
    // As with the listeners, onClick counts only as set or unset.
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 if set and 0 if not. For example, setting only
    // onBindCallback raises this step's term from 0 to 1, which is then multiplied by 31 six more
    // times.
    result = 31 * result + (onBindCallback != null ? 1 : 0);
    result = 31 * result + (onUnbindCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedCallback != null ? 1 : 0);
    result = 31 * result + (getAttribute() != null ? getAttribute().hashCode() : 0);
    result = 31 * result + (getLink() != null ? getLink().hashCode() : 0);
    result = 31 * result + (onClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LinkBlockModel_{" +
        "item=" + getAttribute() +
        ", linkBlock=" + getLink() +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before the check, so any state it changes is reported as a change during
    // the bind.
    if (onBindCallback != null) {
      onBindCallback.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {

    // Fails if a setter changed the model after addTo and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public LinkBlockModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LinkBlockModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LinkBlockModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public LinkBlockModel id(@Nullable CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public LinkBlockModel id(@Nullable CharSequence key1,
      @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public LinkBlockModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public LinkBlockModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public LinkBlockModel show() {
    super.show();
    return this;
  }

  @Override
  public LinkBlockModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public LinkBlockModel hide() {
    super.hide();
    return this;
  }

  /**
   * onMutation runs before the value is stored, so a change to a model already added to a
   * controller is caught first.
   */
  public LinkBlockModel setLink2(Block.Link link) {
    onMutation();
    super.setLink(link);
    return this;
  }

  public LinkBlockModel setLocationAttribute(LocationAttributeProperty attribute) {
    onMutation();
    super.setAttribute(attribute);
    return this;
  }

  /**
   * Replacing one click action with another does not change equals or hashCode, because only the
   * presence of onClick is compared.
   */
  public LinkBlockModel setClickAction(Function0<Unit> onLinkClick) {
    onMutation();
    this.onClick = onLinkClick;
    return this;
  }

  @Override
  public LinkBlockModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // Returns a new ItemViewHolder on each call and does not use the parent.
    return new ItemViewHolder();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener sees the change before the parent class handles it.
    if (onVisibilityChangedCallback != null) {
      onVisibilityChangedCallback.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onVisibilityStateChangedCallback != null) {
      onVisibilityStateChangedCallback.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The order is the reverse of the visibility methods: the parent unbinds first, then the
    // listener is told.
    super.unbind(object);
    if (onUnbindCallback != null) {
      onUnbindCallback.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used as the layout unless layout() sets another resource.
    return R.layout.item_detail_block_link;
  }
}
