/*
 * Models the row for a line's stop-list entry that uses the layout item_line_detail_stop_start,
 * built on FeatureLineSelectedModel and bound through ItemViewHolder. It holds a Feature item, a
 * Line, a LineListener and a selected flag, set through chained calls that each return the same
 * instance. After addTo hands the model to an EpoxyController, the model's recorded state is
 * checked again before and after binding, so the model must stay fixed from then on. equals and
 * hashCode decide whether Epoxy treats an updated model as the same row or rebinds it.
 */
package app.line.stop;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.lines.Line;
import at.upstream.citymobil.api.model.location.Feature;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import app.offer.holder.ItemViewHolder;

import app.lines.LineListener;

public class LineStopStartModel extends FeatureLineSelectedModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Callbacks for bind, unbind and visibility events, all optional. Only their presence affects
   * equality and the hash code.
   */
  public OnModelBoundListener<LineStopStartModel, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LineStopStartModel, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LineStopStartModel, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LineStopStartModel, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LineStopStartModel lineListener(final LineListener lineListener) {
    // The mutation check comes before the assignment, so a late change to an already added model
    // is reported and the field keeps its old value.
    onMutation();
    this.lineListener = lineListener;
    return this;
  }

  public LineStopStartModel selected(final boolean isSelected) {
    onMutation();
    // The selected state is kept by the superclass and is read back with isSelected.
    super.setSelected(isSelected);
    return this;
  }

  /**
   * Like the other show, hide, spanSizeOverride, id and layout overrides here, this only returns
   * LineStopStartModel instead of the superclass type, so chaining can continue.
   */
  @Override public LineStopStartModel show() {
    super.show();
    return this;
  }

  @Override public LineStopStartModel show(final boolean show) {
    super.show(show);
    return this;
  }

  @Override public LineStopStartModel spanSizeOverride(@Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // addWithDebugValidation must follow the superclass call, because it stores the state that the
    // handlePreBind and handlePostBind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LineStopStartModel)) return false;
    // Superclass fields are checked before any field of this class.
    if (!super.equals(o)) return false;
    LineStopStartModel that = (LineStopStartModel) o;
    // A listener counts only as present or absent, so replacing one non-null listener with another
    // leaves the model equal and causes no rebind.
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
    // Null-tolerant comparison, where two null items or two null lines match.
    if (item != null ? !item.equals(that.item) : that.item != null) {
      return false;
    }
    if (line != null ? !line.equals(that.line) : that.line != null) {
      return false;
    }
    if ((lineListener == null) != (that.lineListener == null)) {
      return false;
    }
    if (isSelected() != that.isSelected()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same fields in the same order as equals, so equal models get equal hashes. Each
    // step multiplies by 31 and adds 1 or 0 for a flag, or the field's own hash; for example, with
    // result r before the item step, null item and line give 31 * (31 * r + 0) + 0 = 961 * r.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (item != null ? item.hashCode() : 0);
    result = 31 * result + (line != null ? line.hashCode() : 0);
    result = 31 * result + (lineListener != null ? 1 : 0);
    result = 31 * result + (isSelected() ? 1 : 0);
    return result;
  }

  @Override
  public LineStopStartModel hide() {
    super.hide();
    return this;
  }

  @Override
  public LineStopStartModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineStopStartModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LineStopStartModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    // Shows the data fields, then the superclass description after the closing brace.
    return "LineStopStartModel_{" +
        "item=" + item +
        ", line=" + line +
        ", lineListener=" + lineListener +
        ", selected=" + isSelected() +
        "}" + super.toString();
  }

  @Override
  public LineStopStartModel id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LineStopStartModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LineStopStartModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * Stores the Feature for this row after the mutation check and returns this.
   */
  public LineStopStartModel item(Feature item) {
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public LineStopStartModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public LineStopStartModel line(Line line) {
    onMutation();
    this.line = line;
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The holder does not need the parent view.
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Default resource for this row type, replaced if layout(int) was given a resource.
    return R.layout.item_line_detail_stop_start;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, final int position) {
    // The listener is told after the view is bound and gets the model, the holder and the
    // position.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the listener runs, so a change made during the bind is also detected.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Detects a change made between being added to the controller and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int totalViewHeight, int totalViewWidth, ItemViewHolder object) {
    // The listener is notified before the superclass gets the same values.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    // visibilityState goes first to the listener and then to the superclass.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The superclass unbinds before the unbound listener is called, the opposite of the visibility
    // hooks.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
