/*
 * Builds a text row for an Epoxy list. The only data it holds is a text block, plus optional bind,
 * unbind and visibility listeners. textBlock calls onMutation before it replaces the value. addTo
 * records the state so the checks run before and after binding can report changes made after the
 * model joined a controller. equals and hashCode compare the text block by value and each listener
 * only by whether it is set. Builder overrides return this with the subclass type so calls can be
 * chained.
 */
package app.location;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.location.Block;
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

public class TextBlockModel2 extends TextBlockModel implements GeneratedModel<ItemViewHolder> {
  /**
   * Called from handlePostBind with this model, the holder and the position; null means no
   * listener.
   */
  public OnModelBoundListener<app.location.TextBlockModel2, ItemViewHolder> onBindCallback;

  public OnModelUnboundListener<app.location.TextBlockModel2, ItemViewHolder> onUnbindCallback;

  public OnModelVisibilityStateChangedListener<app.location.TextBlockModel2, ItemViewHolder> onVisibilityStateChangedCallback;

  public OnModelVisibilityChangedListener<app.location.TextBlockModel2, ItemViewHolder> onVisibilityChangedCallback;

  /**
   * The state recorded after adding is what both bind-time validations compare against.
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
    if (!(o instanceof app.location.TextBlockModel2)) return false;
    if (!super.equals(o)) return false;
    app.location.TextBlockModel2 that = (app.location.TextBlockModel2) o;
    // A listener affects equality only through whether it is set, so a new listener instance alone
    // does not make two models differ.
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
    // The single data field, compared by value; two null text blocks are equal.
    if (textBlock != null ? !textBlock.equals(that.textBlock) : that.textBlock != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Presence flags keep the hash in line with equals. For example, with no listeners set and a
    // null text block, the result is super.hashCode() times 31 five times.
    result = 31 * result + (onBindCallback != null ? 1 : 0);
    result = 31 * result + (onUnbindCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityStateChangedCallback != null ? 1 : 0);
    result = 31 * result + (onVisibilityChangedCallback != null ? 1 : 0);
    result = 31 * result + (textBlock != null ? textBlock.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TextBlockModel_{" +
        "textBlock=" + textBlock +
        "}" + super.toString();
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, int position) {
    // The listener runs before validation, so a mutation it makes is reported as a change during
    // the bind.
    if (onBindCallback != null) {
      onBindCallback.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {

    // Fails if textBlock was called after addTo and before this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public app.location.TextBlockModel2 id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 id(@Nullable CharSequence key1, long id) {
    super.id(key1, id);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 id(@Nullable CharSequence key1,
      @Nullable CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 show() {
    super.show();
    return this;
  }

  @Override
  public app.location.TextBlockModel2 show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public app.location.TextBlockModel2 hide() {
    super.hide();
    return this;
  }

  /**
   * onMutation runs first so that replacing the text of a model already in a controller is
   * reported before the field changes.
   */
  public TextBlockModel2 textBlock(Block.Text text) {
    onMutation();
    this.textBlock = text;
    return this;
  }

  @Override
  public app.location.TextBlockModel2 spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // Always a fresh ItemViewHolder; the parent argument is not used.
    return new ItemViewHolder();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder object) {
    // The listener hears the change before the parent class does.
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
    // The parent unbinds first, then the listener is called with the same holder.
    super.unbind(object);
    if (onUnbindCallback != null) {
      onUnbindCallback.onModelUnbound(this, object);
    }
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used as the layout unless layout() sets another resource.
    return R.layout.item_detail_block_text;
  }
}
