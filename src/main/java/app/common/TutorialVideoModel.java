/*
 * Builds an Epoxy list item for a single tutorial video: it inflates item_tutorial_video and fills
 * in the title, subtitle, image URL, video id and divider flag held by YoutubeVideoModel. Chained
 * setters call onMutation before writing a field, addTo records the state, and the bind hooks
 * check that the state still matches. That check relies on hashCode covering every one of these
 * fields. Optional listeners are called around the inherited bind, unbind and visibility
 * callbacks.
 */
package app.common;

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

public class TutorialVideoModel extends YoutubeVideoModel implements GeneratedModel<ItemViewHolder> {
    /**
     * As in equals and hashCode, only whether each listener is set matters, not which listener
     * instance it is.
     */
    public OnModelBoundListener<TutorialVideoModel, ItemViewHolder> boundListener;
    public OnModelUnboundListener<TutorialVideoModel, ItemViewHolder> unboundListener;
    public OnModelVisibilityStateChangedListener<TutorialVideoModel, ItemViewHolder> visibilityStateListener;
    public OnModelVisibilityChangedListener<TutorialVideoModel, ItemViewHolder> visibilityListener;

    /**
     * Writes the inherited field directly after onMutation, so a change made after the model is
     * added to a controller can be reported instead of passing unnoticed.
     */
    public TutorialVideoModel setTitle(final String title) {
        this.onMutation();
        super.title = title;
        return this;
    }

    /**
     * The id is stored exactly as given, and a null id is compared as equal only to another null
     * id.
     */
    public TutorialVideoModel setVideoId(final String videoId) {
        this.onMutation();
        super.videoId = videoId;
        return this;
    }

    /**
     * addWithDebugValidation runs after the inherited addTo, so the recorded state is the one the
     * bind checks later compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        this.addWithDebugValidation(controller);
    }

    /**
     * Ignores the parent and returns a new holder on every call.
     */
    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_tutorial_video;
    }

    /**
     * Because the bound listener is called before validating, a listener that mutates the model
     * fails the check with the "during the bind call" message.
     */
    @Override
    public void handlePostBind(final ItemViewHolder viewHolder, final int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, viewHolder, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Detects changes made between addTo and this bind at the given position.
     */
    @Override
    public void handlePreBind(final EpoxyViewHolder eh, final ItemViewHolder viewHolder, final int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The listener is notified before the inherited handler.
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
     * The listener is notified only after the inherited unbind has finished.
     */
    @Override
    public void unbind(ItemViewHolder viewHolder) {
        super.unbind(viewHolder);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, viewHolder);
        }
    }

    /**
     * Compares listener presence first. It then compares title, subtitle, imageUrl and videoId
     * with null-aware equals, and the primitive divider flag with ==.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TutorialVideoModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final TutorialVideoModel that = (TutorialVideoModel) o;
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
        if (this.title != null) {
            if (!this.title.equals(that.title)) {
                return false;
            }
        } else if (that.title != null) {
            return false;
        }
        if (this.subtitle != null) {
            if (!this.subtitle.equals(that.subtitle)) {
                return false;
            }
        } else if (that.subtitle != null) {
            return false;
        }
        if (this.imageUrl != null) {
            if (!this.imageUrl.equals(that.imageUrl)) {
                return false;
            }
        } else if (that.imageUrl != null) {
            return false;
        }
        if (this.videoId != null) {
            if (!this.videoId.equals(that.videoId)) {
                return false;
            }
        } else if (that.videoId != null) {
            return false;
        }
        return this.getShowDivider() == that.getShowDivider();
    }

    /**
     * Each step multiplies by 31 and adds the next property's hash. For example, a super hash of 2
     * with only boundListener set gives 31*2+1 = 63 after the first listener step, and showDivider
     * adds 1 only when true.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.boundListener != null ? 1 : 0);
        result = 31 * result + (this.unboundListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (this.visibilityListener != null ? 1 : 0);
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.subtitle != null ? this.subtitle.hashCode() : 0);
        result = 31 * result + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        result = 31 * result + (this.videoId != null ? this.videoId.hashCode() : 0);
        result = 31 * result + (this.getShowDivider() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The subtitle is printed under the name description, matching the setter that writes it.
        return "TutorialVideoModel_{title=" + super.title + ", description=" + super.subtitle + ", imageUrl=" + super.imageUrl + ", videoId=" + super.videoId + ", showDivider=" + this.getShowDivider() + "}" + super.toString();
    }

    /**
     * The only setter here for subtitle, exposed under the name description.
     */
    public TutorialVideoModel setDescription(final String description) {
        this.onMutation();
        super.subtitle = description;
        return this;
    }

    @Override
    public TutorialVideoModel hide() {
        super.hide();
        return this;
    }

    @Override
    public TutorialVideoModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TutorialVideoModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TutorialVideoModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TutorialVideoModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TutorialVideoModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TutorialVideoModel id(@Nullable Number... keys) {
        super.id(keys);
        return this;
    }

    /**
     * Follows the same pattern as setTitle: onMutation, then a direct write to the inherited
     * field.
     */
    public TutorialVideoModel setImageUrl(final String imageUrl) {
        this.onMutation();
        super.imageUrl = imageUrl;
        return this;
    }

    @Override
    public TutorialVideoModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TutorialVideoModel show() {
        super.show();
        return this;
    }

    @Override
    public TutorialVideoModel show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * Goes through the inherited setShowDivider rather than writing a field, unlike the other
     * setters here.
     */
    public TutorialVideoModel showDivider(final boolean showDivider) {
        this.onMutation();
        super.setShowDivider(showDivider);
        return this;
    }

    @Override
    public TutorialVideoModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }
}
