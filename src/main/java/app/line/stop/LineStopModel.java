/*
 * Describes one row of a line's stop list as an Epoxy list item: it holds a Feature item, a Line,
 * a LineListener and a selected flag, and shows them through ItemViewHolder with the layout
 * item_line_detail_stop. Callers chain the setters, each of which returns the same model, and then
 * call addTo to put the row into an EpoxyController. Once the model is added it must not change.
 * addTo records its state, and the pre-bind and post-bind hooks check that state again, so a
 * setter called too late is reported rather than silently showing stale data. Epoxy's diffing uses
 * equals and hashCode to decide whether a row must be rebound.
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

public class LineStopModel extends FeatureLineModel
    implements GeneratedModel<ItemViewHolder> {
  /**
   * Optional callbacks for binding and visibility events. Each is null until set, and equals and
   * hashCode look only at whether it is set, never at which instance it is.
   */
  public OnModelBoundListener<LineStopModel, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;
  public OnModelUnboundListener<LineStopModel, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  public OnModelVisibilityStateChangedListener<LineStopModel, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  public OnModelVisibilityChangedListener<LineStopModel, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public LineStopModel lineListener(final LineListener lineListener) {
    // onMutation runs before the field is written, so changing a model that is already added to a
    // controller is reported before the change happens.
    onMutation();
    this.lineListener = lineListener;
    return this;
  }

  public LineStopModel selected(final boolean isSelected) {
    onMutation();
    // The flag is stored in the superclass and read back through isSelected, which equals,
    // hashCode and toString all use.
    super.setSelected(isSelected);
    return this;
  }

  /**
   * This override and the show, hide, spanSizeOverride, id and layout overrides below only narrow
   * the return type to LineStopModel, so a chain of calls keeps this type; the superclass does the
   * work.
   */
  @Override public LineStopModel show() {
    super.show();
    return this;
  }

  @Override public LineStopModel show(final boolean show) {
    super.show(show);
    return this;
  }

  @Override public LineStopModel spanSizeOverride(@Nullable
      com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The superclass adds the model first, then addWithDebugValidation records the model's state
    // at that moment so the bind hooks can detect later changes.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LineStopModel)) return false;
    // Superclass state is compared first, and the fields of this class only decide the result once
    // that matches.
    if (!super.equals(o)) return false;
    LineStopModel that = (LineStopModel) o;
    // Listeners count only by presence, so two models with different non-null listeners are equal
    // and swapping one listener for another does not make Epoxy rebind the row.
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
    // item and line use their own equals, and two nulls count as equal.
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
    // Follows equals field by field so that equal models hash alike, and int overflow simply
    // wraps. Each step is result = 31 * result + value; for example, if result is r before the
    // lineListener step, a set listener and a selected row give 31 * (31 * r + 1) + 1 = 961 * r +
    // 32.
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
  public LineStopModel hide() {
    super.hide();
    return this;
  }

  @Override
  public LineStopModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineStopModel id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public LineStopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public String toString() {
    // Listeners are printed through their own toString, and the superclass text follows the
    // closing brace.
    return "LineStopModel_{" +
        "item=" + item +
        ", line=" + line +
        ", lineListener=" + lineListener +
        ", selected=" + isSelected() +
        "}" + super.toString();
  }

  @Override
  public LineStopModel id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public LineStopModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public LineStopModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * Sets the Feature shown in the row; like the other setters, it calls onMutation first and
   * returns this.
   */
  public LineStopModel item(Feature item) {
    onMutation();
    this.item = item;
    return this;
  }

  @Override
  public LineStopModel layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public LineStopModel line(Line line) {
    onMutation();
    this.line = line;
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    // The parent is not used; ItemViewHolder is built without it.
    return new ItemViewHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used when no other resource has been set through layout(int).
    return R.layout.item_line_detail_stop;
  }

  @Override
  public void handlePostBind(final ItemViewHolder object, final int position) {
    // The bound listener receives this model, the holder and the adapter position after the view
    // has been bound.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Runs after the listener, so a change made during bind or inside the listener is caught as
    // well.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final ItemViewHolder object,
      final int position) {
    // Catches a change made after addTo but before Epoxy binds the row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                  int totalViewHeight, int totalViewWidth, ItemViewHolder object) {
    // The listener sees the event before the superclass handles it.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    // The order is reversed here: the superclass unbinds first and the unbound listener is told
    // afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }
}
