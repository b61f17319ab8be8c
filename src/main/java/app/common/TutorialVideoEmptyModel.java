/*
 * Builds an Epoxy list item for the empty state of the tutorial video list: it inflates
 * item_tutorial_videos_empty and shows the text and icon kept by EmptyStateModel. Each setter
 * calls onMutation before changing state and returns this, so calls chain. After addTo records the
 * model, handlePreBind and handlePostBind check that the state still matches what was recorded,
 * and that check depends on hashCode covering every bound property. The four optional listeners
 * are called around the inherited bind, unbind and visibility callbacks.
 */
package app.common;

import android.view.ViewParent;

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

public class TutorialVideoEmptyModel extends EmptyStateModel implements GeneratedModel<ItemViewHolder> {
    /**
     * Listeners count toward equality only by whether they are set, so replacing one non-null
     * listener with another does not make the model differ.
     */
    public OnModelBoundListener<TutorialVideoEmptyModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<TutorialVideoEmptyModel, ItemViewHolder> unboundListener;
    public OnModelVisibilityStateChangedListener<TutorialVideoEmptyModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<TutorialVideoEmptyModel, ItemViewHolder> visibilityListener;

    @Override
    public TutorialVideoEmptyModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * onMutation runs before the inherited setter so that a change to a model already added to a
     * controller can be reported. The text is stored through setText and read back with getText in
     * equals, hashCode and toString.
     */
    public TutorialVideoEmptyModel setEmptyText(final String emptyText) {
        this.onMutation();
        super.setText(emptyText);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel id(@Nullable Number... keys) {
        super.id(keys);
        return this;
    }

    /**
     * The boxed Integer may be null. equals and hashCode check it for null before comparing, so an
     * unset icon equals only another unset icon.
     */
    public TutorialVideoEmptyModel setImageId(@DrawableRes final Integer imageId) {
        this.onMutation();
        super.setIconRes(imageId);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TutorialVideoEmptyModel show() {
        super.show();
        return this;
    }

    /**
     * The inherited addTo runs first, and then addWithDebugValidation records the model's state,
     * which the pre-bind and post-bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * The parent view is ignored, and each call returns a fresh holder.
     */
    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_tutorial_videos_empty;
    }

    /**
     * The bound listener runs before the check, so a listener that changes the model makes the
     * validation fail with the "during the bind call" message.
     */
    @Override
    public void handlePostBind(final ItemViewHolder viewHolder, final int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, viewHolder, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and catches changes made between addTo and this bind at the given
     * position.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder eh, final ItemViewHolder viewHolder, final int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The listener sees the visibility values before the inherited handler does.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, ItemViewHolder viewHolder) {
        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged(this, viewHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, viewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder viewHolder) {
        if (this.visibilityStateListener != null) {
            this.visibilityStateListener.onVisibilityStateChanged(this, viewHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, viewHolder);
    }

    /**
     * Unlike the visibility callbacks, the inherited unbind runs first and the listener is told
     * afterwards.
     */
    @Override
    public void unbind(ItemViewHolder viewHolder) {
        super.unbind(viewHolder);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, viewHolder);
        }
    }

    /**
     * getOnRetry also takes part in equality, although no setter here changes it and toString does
     * not print it.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TutorialVideoEmptyModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final TutorialVideoEmptyModel that = (TutorialVideoEmptyModel) o;
        if ((this.boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((this.unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((this.visibilityStateListener == null) != (that.visibilityStateListener == null)) {
            return false;
        }
        if ((this.visibilityListener == null) != (that.visibilityListener == null)) {
            return false;
        }
        if (this.getText() != null) {
            if (!this.getText().equals(that.getText())) {
                return false;
            }
        } else if (that.getText() != null) {
            return false;
        }
        if (this.getIconRes() != null) {
            if (!this.getIconRes().equals(that.getIconRes())) {
                return false;
            }
        } else if (that.getIconRes() != null) {
            return false;
        }
        if (this.getOnRetry() != null) {
            if (!this.getOnRetry().equals(that.getOnRetry())) {
                return false;
            }
        } else if (that.getOnRetry() != null) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same properties as equals using the factor 31, with each listener counted as 1 or
     * 0. For example, with a super hash of 5 and only boundListener set, the first listener step
     * gives 31*5+1 = 156, and each following null listener multiplies by 31 (156*31 = 4836).
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityListener != null ? 1 : 0);
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        result = 31 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
        result = 31 * result + (getOnRetry() != null ? getOnRetry().hashCode() : 0);
        return result;
    }

    /**
     * Prints the values under the names emptyText and imageId, then appends the inherited
     * description.
     */
    @Override
    public String toString() {
        return "TutorialVideoEmptyModel_{emptyText=" + getText() + ", imageId=" + getIconRes() + "}" + super.toString();
    }
}
