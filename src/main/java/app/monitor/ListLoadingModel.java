/*
 * Epoxy list model that shows a loading row from the item_list_loading layout and carries no data
 * of its own. Four optional listener fields receive bind, unbind and visibility callbacks. The
 * chained setters return this model's own type so calls can be strung together. After addTo
 * registers the model with a controller, handlePreBind and handlePostBind check that its
 * hashCode-based state has not changed since then. This is why equals and hashCode take into
 * account whether each listener is set.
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

import app.offer.holder.ItemViewHolder;

public class ListLoadingModel extends EpoxyHolderModelBase implements GeneratedModel<ItemViewHolder> {
	/**
	 * All four listeners are optional; each callback below checks for null before calling, so
	 * leaving any of them unset is allowed.
	 */
	public OnModelBoundListener<ListLoadingModel, ItemViewHolder> boundListener;
	public OnModelUnboundListener<ListLoadingModel, ItemViewHolder> unboundListener;
	public OnModelVisibilityStateChangedListener<ListLoadingModel, ItemViewHolder> visibilityStateListener;
	public OnModelVisibilityChangedListener<ListLoadingModel, ItemViewHolder> visibilityListener;

	@Override
	public void addTo(EpoxyController epoxyController) {
		super.addTo(epoxyController);
		// Runs after super.addTo, once the model is in the controller, so Epoxy's debug validation
		// can record the state that the bind hooks later compare against.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ListLoadingModel)) {
			return false;
		}
		if (!super.equals(obj)) {
			return false;
		}
		ListLoadingModel listLoadingModel = (ListLoadingModel) obj;
		// Listeners are compared only by presence, not identity: two models whose bound listeners
		// are different non-null objects still count as equal, so replacing one listener with
		// another does not register as a change.
		if ((this.boundListener == null) != (listLoadingModel.boundListener == null)) {
			return false;
		}
		if ((this.unboundListener == null) != (listLoadingModel.unboundListener == null)) {
			return false;
		}
		if ((this.visibilityStateListener == null) != (listLoadingModel.visibilityStateListener == null)) {
			return false;
		}
		return (this.visibilityListener == null) == (listLoadingModel.visibilityListener == null);
	}

	@Override
	public int hashCode() {
		// Mirrors equals: each listener adds 1 if set and 0 if not. Example: super.hashCode() of 0
		// with only boundListener set gives ((1*31+0)*31+0)*31+0 = 29791.
		return (((((((super.hashCode() * 31) + (this.boundListener != null ? 1 : 0)) * 31) + (this.unboundListener != null ? 1 : 0)) * 31) + (this.visibilityStateListener != null ? 1 : 0)) * 31) + (this.visibilityListener != null ? 1 : 0);
	}

	@Override
	public ListLoadingModel hide() {
		// Each show, hide, id, layout and spanSizeOverride overload delegates to the superclass
		// and returns this typed as ListLoadingModel, so chained calls keep access to this class's
		// methods.
		super.hide();
		return this;
	}

	@Override
	public ListLoadingModel id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public ListLoadingModel id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public ListLoadingModel id(@Nullable CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public ListLoadingModel id(@Nullable CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public ListLoadingModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public ListLoadingModel id(@Nullable Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public ListLoadingModel layout(@LayoutRes int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public ListLoadingModel show() {
		super.show();
		return this;
	}

	@Override
	public ListLoadingModel show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public ListLoadingModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
		super.spanSizeOverride(callback);
		return this;
	}

	@Override
	public String toString() {
		return "ListLoadingModel_{}" + super.toString();
	}

	@Override
	public ItemViewHolder createNewHolder(ViewParent viewParent) {
		// The parent view is not used; every call makes a fresh ItemViewHolder.
		return new ItemViewHolder();
	}

	@Override
	@LayoutRes
	public int getDefaultLayout() {
		// Used as the layout whenever layout() has not set another one.
		return R.layout.item_list_loading;
	}

	@Override
	public void handlePostBind(ItemViewHolder itemViewHolder, int position) {
		OnModelBoundListener<ListLoadingModel, ItemViewHolder> listener = this.boundListener;
		if (listener != null) {
			// The bound listener runs before the check, so a listener that edits the model during
			// bind is caught by it.
			listener.onModelBound(this, itemViewHolder, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemViewHolder itemViewHolder, int position) {
		// Catches edits made to the model after addTo and before this bind.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder itemViewHolder) {
		OnModelVisibilityChangedListener<ListLoadingModel, ItemViewHolder> listener = this.visibilityListener;
		if (listener != null) {
			// The listener is notified before the superclass handles the change.
			listener.onVisibilityChanged(this, itemViewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, itemViewHolder);
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, ItemViewHolder itemViewHolder) {
		OnModelVisibilityStateChangedListener<ListLoadingModel, ItemViewHolder> listener = this.visibilityStateListener;
		if (listener != null) {
			// As with visibility changes, the listener runs before the superclass handler.
			listener.onVisibilityStateChanged(this, itemViewHolder, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, itemViewHolder);
	}

	@Override
	public void unbind(ItemViewHolder itemViewHolder) {
		// The superclass unbind runs first and then the listener, the reverse of the order used by
		// the visibility callbacks.
		super.unbind(itemViewHolder);
		OnModelUnboundListener<ListLoadingModel, ItemViewHolder> listener = this.unboundListener;
		if (listener != null) {
			listener.onModelUnbound(this, itemViewHolder);
		}
	}
}
