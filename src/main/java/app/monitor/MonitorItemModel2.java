/*
 * Epoxy model for a monitor row drawn from item_home_monitor. It extends MonitorItemModel with
 * chained setters for the detail item, distance and item listener, each calling onMutation before
 * writing. equals and hashCode compare the item, distance and location group ids by value, and
 * compare the item listener and four callback listeners only by presence. addTo records the model
 * with its controller, and the pre- and post-bind hooks then check that this state has not
 * changed. The visibility and unbind callbacks forward to the optional listeners.
 */
package app.monitor;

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

import app.monitor.model.MonitorFeatureDetailItem;
import app.monitor.model.MonitorItemListener;
import app.offer.holder.ItemViewHolder;

public class MonitorItemModel2 extends MonitorItemModel implements GeneratedModel<ItemViewHolder> {
	/**
	 * Optional callback listeners; every hook below checks for null before use.
	 */
	public OnModelBoundListener<MonitorItemModel2, ItemViewHolder> boundListener;
	public OnModelUnboundListener<MonitorItemModel2, ItemViewHolder> unboundListener;
	public OnModelVisibilityStateChangedListener<MonitorItemModel2, ItemViewHolder> visibilityStateListener;
	public OnModelVisibilityChangedListener<MonitorItemModel2, ItemViewHolder> visibilityListener;

	public MonitorItemModel2 setDistance2(Integer num) {
		// Wraps the superclass setDistance with onMutation and returns this model, so chained
		// calls still get the mutation check; null is passed through as is.
		onMutation();
		super.setDistance(num);
		return this;
	}

	@Override
	public MonitorItemModel2 hide() {
		super.hide();
		return this;
	}

	@Override
	public MonitorItemModel2 id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public MonitorItemModel2 id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public MonitorItemModel2 id(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public MonitorItemModel2 id(@Nullable CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public MonitorItemModel2 id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public MonitorItemModel2 id(@Nullable Number... ids) {
		super.id(ids);
		return this;
	}

	public MonitorItemModel2 item(MonitorFeatureDetailItem monitorFeatureDetailItem) {
		// Replaces the item after onMutation; the new item's own equals later decides whether
		// Epoxy sees a change.
		onMutation();
		this.item = monitorFeatureDetailItem;
		return this;
	}

	@Override
	public MonitorItemModel2 layout(@LayoutRes int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	public MonitorItemModel2 monitorItemListener(MonitorItemListener monitorItemListener) {
		// Only whether a listener is set affects equals, so replacing one non-null listener with
		// another is not treated as a change.
		onMutation();
		this.monitorItemListener = monitorItemListener;
		return this;
	}

	@Override
	public MonitorItemModel2 show() {
		super.show();
		return this;
	}

	@Override
	public MonitorItemModel2 show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public MonitorItemModel2 spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
		super.spanSizeOverride(callback);
		return this;
	}

	@Override
	public void addTo(EpoxyController epoxyController) {
		super.addTo(epoxyController);
		// Runs after super.addTo so Epoxy records the model's state once it is in the controller.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MonitorItemModel2)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		MonitorItemModel2 monitorItemModel2 = (MonitorItemModel2) obj;
		// The four callback listeners match when both are set or both are null.
		if ((this.boundListener == null) != (monitorItemModel2.boundListener == null)) {
			return false;
		}
		if ((this.unboundListener == null) != (monitorItemModel2.unboundListener == null)) {
			return false;
		}
		if ((this.visibilityStateListener == null) != (monitorItemModel2.visibilityStateListener == null)) {
			return false;
		}
		if ((this.visibilityListener == null) != (monitorItemModel2.visibilityListener == null)) {
			return false;
		}
		MonitorFeatureDetailItem monitorFeatureDetailItem = this.item;
		// The item is compared with its own equals and is null-safe: both null counts as equal.
		if (monitorFeatureDetailItem != null ? !monitorFeatureDetailItem.equals(monitorItemModel2.item) : monitorItemModel2.item != null) {
			return false;
		}
		// Distance is an Integer compared by value, so two separately boxed equal numbers match,
		// while null differs from 0.
		if (getDistance() != null ? !getDistance().equals(monitorItemModel2.getDistance()) : monitorItemModel2.getDistance() != null) {
			return false;
		}
		if ((this.monitorItemListener == null) != (monitorItemModel2.monitorItemListener == null)) {
			return false;
		}
		// Location group ids come only from the superclass getter; they are compared by value,
		// with null matching only null.
		if (getLocationGroupIds() != null ? !getLocationGroupIds().equals(monitorItemModel2.getLocationGroupIds()) : monitorItemModel2.getLocationGroupIds() != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode = ((((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener != null ? 1 : 0)) * 31;
		MonitorFeatureDetailItem monitorFeatureDetailItem = this.item;
		// Continues from the listener flags with the item hash, the distance hash, 1 or 0 for the
		// item listener, then the ids' hash. Example: with everything before at 0, a null item,
		// distance 5, a listener set and null ids, ((0*31+5)*31+1)*31+0 = 4836.
		return ((((((hashCode + (monitorFeatureDetailItem != null ? monitorFeatureDetailItem.hashCode() : 0)) * 31) + (getDistance() != null ? getDistance().hashCode() : 0)) * 31) + (this.monitorItemListener != null ? 1 : 0)) * 31) + (getLocationGroupIds() != null ? getLocationGroupIds().hashCode() : 0);
	}

	@Override
	public String toString() {
		// The text is prefixed with MonitorItemModel_ and labels the location group ids as
		// additionalLocationGroups, so log output uses those names.
		return "MonitorItemModel_{item=" + this.item + ", distance=" + getDistance() + ", monitorItemListener=" + this.monitorItemListener + ", additionalLocationGroups=" + getLocationGroupIds() + "}" + super.toString();
	}

	@Override
	public ItemViewHolder createNewHolder(ViewParent viewParent) {
		// The parent view is unused; each call returns a new ItemViewHolder.
		return new ItemViewHolder();
	}

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// Applies unless layout() has set another layout.
		return R.layout.item_home_monitor;
	}

	@Override
	public void handlePostBind(ItemViewHolder itemViewHolder, int position) {
		OnModelBoundListener<MonitorItemModel2, ItemViewHolder> listener = this.boundListener;
		if (listener != null) {
			// The listener runs before the check, so a listener that mutates the model during bind
			// is caught.
			listener.onModelBound(this, itemViewHolder, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int position) {
		// Fails if the model was edited after addTo but before this bind.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder itemViewHolder) {
		OnModelVisibilityChangedListener<MonitorItemModel2, ItemViewHolder> listener = this.visibilityListener;
		if (listener != null) {
			// The listener is notified before the superclass handles the change.
			listener.onVisibilityChanged(this, itemViewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, itemViewHolder);
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, ItemViewHolder itemViewHolder) {
		OnModelVisibilityStateChangedListener<MonitorItemModel2, ItemViewHolder> listener = this.visibilityStateListener;
		if (listener != null) {
			// Listener first, then the superclass, in the same order as onVisibilityChanged.
			listener.onVisibilityStateChanged(this, itemViewHolder, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, itemViewHolder);
	}

	@Override
	public void unbind(ItemViewHolder itemViewHolder) {
		// The superclass unbind finishes before the unbound listener is called.
		super.unbind(itemViewHolder);
		OnModelUnboundListener<MonitorItemModel2, ItemViewHolder> listener = this.unboundListener;
		if (listener != null) {
			listener.onModelUnbound(this, itemViewHolder);
		}
	}
}
