/*
 * Epoxy model for an empty-state row drawn from item_home_monitor_empty. It adds to the superclass
 * an emptyText value and a click listener, both set through chained setters. Both setters call
 * onMutation before writing, so Epoxy's validation can flag edits made once the model is in a
 * controller. equals and hashCode compare emptyText by value, but compare the click listener and
 * the four callback listeners only by whether they are set. The bind hooks use that state to
 * detect changes made after addTo.
 */
package app.monitor;

import android.view.View;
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

public class MonitorEmptyModel extends EmptyStateEpoxyModel implements GeneratedModel<ItemViewHolder> {
	/**
	 * All four callback listeners are optional; each hook below skips a null listener.
	 */
	public OnModelBoundListener<MonitorEmptyModel, ItemViewHolder> boundListener;
	public OnModelUnboundListener<MonitorEmptyModel, ItemViewHolder> unboundListener;
	public OnModelVisibilityStateChangedListener<MonitorEmptyModel, ItemViewHolder> visibilityStateListener;
	public OnModelVisibilityChangedListener<MonitorEmptyModel, ItemViewHolder> visibilityListener;

	@Override
	public void addTo(EpoxyController epoxyController) {
		super.addTo(epoxyController);
		// Follows super.addTo so the model is already in the controller when Epoxy records its
		// state for the bind-time checks.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MonitorEmptyModel)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		MonitorEmptyModel monitorEmptyModel = (MonitorEmptyModel) obj;
		// The callback listeners count as equal when both are set or both are null; their
		// identities are ignored.
		if ((this.boundListener == null) != (monitorEmptyModel.boundListener == null)) {
			return false;
		}
		if ((this.unboundListener == null) != (monitorEmptyModel.unboundListener == null)) {
			return false;
		}
		if ((this.visibilityStateListener == null) != (monitorEmptyModel.visibilityStateListener == null)) {
			return false;
		}
		if ((this.visibilityListener == null) != (monitorEmptyModel.visibilityListener == null)) {
			return false;
		}
		// Null-safe text comparison: two null texts are equal, while null against any string, even
		// an empty one, is not.
		if (this.emptyText != null ? !this.emptyText.equals(monitorEmptyModel.emptyText) : monitorEmptyModel.emptyText != null) {
			return false;
		}
		// Click listeners count as equal whenever both are set or both are null, so swapping one
		// handler for another does not mark the model changed.
		return (getClickListener() == null) == (monitorEmptyModel.getClickListener() == null);
	}

	@Override
	public int hashCode() {
		// Folds in the four listener flags first, then the text's hashCode, then 1 or 0 for the
		// click listener.
		int hashCode = ((((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener != null ? 1 : 0)) * 31;
		// Example: with super.hashCode() 0, no callback listeners, a null emptyText and a click
		// listener set, the first statement yields 0 and the result is (0+0)*31+1 = 1.
		return ((hashCode + (this.emptyText != null ? this.emptyText.hashCode() : 0)) * 31) + (getClickListener() != null ? 1 : 0);
	}

	public MonitorEmptyModel emptyText(String str) {
		// onMutation must run before the field changes so Epoxy's debug validation can reject
		// edits to a model already added to a controller.
		onMutation();
		this.emptyText = str;
		return this;
	}

	@Override
	public MonitorEmptyModel hide() {
		super.hide();
		return this;
	}

	@Override
	public MonitorEmptyModel id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public MonitorEmptyModel id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public MonitorEmptyModel id(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public MonitorEmptyModel id(@Nullable CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public MonitorEmptyModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public MonitorEmptyModel id(@Nullable Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public MonitorEmptyModel layout(@LayoutRes int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	public MonitorEmptyModel onClickListener(View.OnClickListener onClickListener) {
		// Stored through the superclass setter after onMutation, just as emptyText is set.
		onMutation();
		super.setClickListener(onClickListener);
		return this;
	}

	@Override
	public MonitorEmptyModel show() {
		super.show();
		return this;
	}

	@Override
	public MonitorEmptyModel show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public MonitorEmptyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
		super.spanSizeOverride(callback);
		return this;
	}

	@Override
	public String toString() {
		return "MonitorEmptyModel_{emptyText=" + this.emptyText + ", onClickListener=" + getClickListener() + "}" + super.toString();
	}

	@Override
	public ItemViewHolder createNewHolder(ViewParent viewParent) {
		// The parent view is ignored; a new ItemViewHolder is made on each call.
		return new ItemViewHolder();
	}

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// Used unless layout() has set a different layout.
		return R.layout.item_home_monitor_empty;
	}

	@Override
	public void handlePostBind(ItemViewHolder itemViewHolder, int position) {
		OnModelBoundListener<MonitorEmptyModel, ItemViewHolder> listener = this.boundListener;
		if (listener != null) {
			// The listener runs before validation, so edits it makes during bind are detected.
			listener.onModelBound(this, itemViewHolder, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int position) {
		// Detects changes made between addTo and this bind.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder itemViewHolder) {
		OnModelVisibilityChangedListener<MonitorEmptyModel, ItemViewHolder> listener = this.visibilityListener;
		if (listener != null) {
			// The listener is told before the superclass handles the visibility change.
			listener.onVisibilityChanged(this, itemViewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, itemViewHolder);
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, ItemViewHolder itemViewHolder) {
		OnModelVisibilityStateChangedListener<MonitorEmptyModel, ItemViewHolder> listener = this.visibilityStateListener;
		if (listener != null) {
			// Listener first, then the superclass, matching the order of onVisibilityChanged.
			listener.onVisibilityStateChanged(this, itemViewHolder, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, itemViewHolder);
	}

	@Override
	public void unbind(ItemViewHolder itemViewHolder) {
		// The superclass unbind completes before the listener is notified.
		super.unbind(itemViewHolder);
		OnModelUnboundListener<MonitorEmptyModel, ItemViewHolder> listener = this.unboundListener;
		if (listener != null) {
			listener.onModelUnbound(this, itemViewHolder);
		}
	}
}
