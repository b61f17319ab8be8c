/*
 * Builds a partner list row for an Epoxy list. The row holds a list of partner data sets, a map
 * from string keys to icon files, a title text and a drawable icon id, plus optional bind, unbind
 * and visibility listeners. Every setter calls onMutation before it stores a value. addTo records
 * the state so the pre-bind and post-bind checks can report changes made after the model was
 * added. equals and hashCode compare the partner list, icon map, icon id and text by value, but
 * each listener only by whether it is set. Builder overrides return this as PartnerBlockModel for
 * chaining.
 */
package app.location;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.location.DataSet;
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

import java.io.File;
import java.util.List;
import java.util.Map;

public class PartnerBlockModel extends PartnersModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Called from handlePostBind with this model, the holder and the position once binding is done;
   * null means no listener.
   */
  public OnModelBoundListener<PartnerBlockModel, ItemViewHolder> onBindCallback;

  /**
   * Called from unbind after the parent class has unbound the holder.
   */
  public OnModelUnboundListener<PartnerBlockModel, ItemViewHolder> onUnbindCallback;

  public OnModelVisibilityStateChangedListener<PartnerBlockModel, ItemViewHolder> onVisibilityStateChangedCallback;

  public OnModelVisibilityChangedListener<PartnerBlockModel, ItemViewHolder> onVisibilityChangedCallback;

  /**
   * The state recorded here is the baseline that each later validateStateHasNotChangedSinceAdded
   * call checks against.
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
    if (!(o instanceof PartnerBlockModel)) return false;
    if (!super.equals(o)) return false;
    PartnerBlockModel that = (PartnerBlockModel) o;
    // Only null versus non-null matters for the listeners, so models whose listeners are different
    // instances can still be equal.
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
    // The list and the map are compared with their own equals, which compares them element by
    // element, and two null fields count as equal.
    if (partners != null ? !partners.equals(that.partners) : that.partners != null) {
      return false;
    }
    if (partnerIcons != null ? !partnerIcons.equals(that.partnerIcons) : that.partnerIcons != null) {
      return false;
    }
    // The icon is a plain int resource id, so it is compared directly.
    if (getIconRes() != that.getIconRes()) {
      return false;
    }
    if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener term is 1 or 0 to stay consistent with the presence-only checks in equals.
    result = 31 * result + (onBindCallback != null ? 1 : 0);
    result = 31 * result + (onUnbindCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedCallback != null ? 1 : 0);
    result = 31 * result + (partners != null ? partners.hashCode() : 0);
    result = 31 * result + (partnerIcons != null ? partnerIcons.hashCode() : 0);
    // The icon id enters the hash as is. For example, with a running result of 2 and an icon id of
    // 5, this step gives 31 * 2 + 5 = 67.
    result = 31 * result + getIconRes();
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PartnerBlockModel_{" +
        "partners=" + partners +
        ", partnerIcons=" + partnerIcons +
        ", icon=" + getIconRes() +
        ", text=" + getText() +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // Runs before the validation below, so a listener that changes partners, icons, text or icon
    // is reported as a change during the bind.
    if (onBindCallback != null) {
      onBindCallback.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {

    // Reports a setter call made between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PartnerBlockModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public PartnerBlockModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PartnerBlockModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PartnerBlockModel id(@Nullable CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public PartnerBlockModel id(@Nullable CharSequence key1,
      @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public PartnerBlockModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PartnerBlockModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PartnerBlockModel show() {
    super.show();
    return this;
  }

  @Override
  public PartnerBlockModel show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PartnerBlockModel hide() {
    super.hide();
    return this;
  }

  /**
   * The list is stored by reference after onMutation, so if the caller later changes that list,
   * onMutation does not see it.
   */
  public PartnerBlockModel partners(List<DataSet> dataSets) {
    onMutation();
    this.partners = dataSets;
    return this;
  }

  /**
   * The map is stored by reference in the same way as the partner list.
   */
  public PartnerBlockModel partnerIcons(Map<String, ? extends File> icons) {
    onMutation();
    this.partnerIcons = icons;
    return this;
  }

  /**
   * The title is stored as the parent's text, which is the value equals, hashCode and toString
   * read through getText.
   */
  public PartnerBlockModel setTitle(String partnerListTitle) {
    onMutation();
    super.setText(partnerListTitle);
    return this;
  }

  /**
   * Stored through the parent's setIconRes and read back with getIconRes when comparing.
   */
  public PartnerBlockModel setIcon(@DrawableRes int iconRes) {
    onMutation();
    super.setIconRes(iconRes);
    return this;
  }

  @Override
  public PartnerBlockModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // A new ItemViewHolder is made per call; the parent view is ignored.
    return new ItemViewHolder();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener is notified before the parent class handles the visibility change.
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
    // The parent unbinds before the listener is told, the opposite order to the visibility
    // methods.
    super.unbind(object);
    if (onUnbindCallback != null) {
      onUnbindCallback.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The default layout, used unless layout() gives another resource.
    return R.layout.item_detail_block_partner;
  }
}
