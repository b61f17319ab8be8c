/*
 * Epoxy list model for one station search result, carrying the search item, its action mode and a
 * click listener on top of SearchItemBinder. Every setter and id overload returns this, so a
 * controller can chain calls, and the three item setters report the mutation before assigning.
 * Once addTo registers the model with a controller, equals and hashCode stand for its state: Epoxy
 * compares the hash recorded at add time with the hash before and after binding, and throws if
 * they differ. The four optional callbacks let outside code observe bind, unbind and visibility
 * events.
 */
package at.upstream.citymobil.feature.search;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.search.result.SearchItemModel;
import at.upstream.search.BaseSearchActivity;

import app.offer.holder.ItemViewHolder;

import app.search2.SearchItemListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A class to display the station search results.
 */
public class StationSearchResultModel extends SearchItemBinder implements GeneratedModel<ItemViewHolder> {
    /**
     * Optional callback run after each bind and before the post-bind check; null means none.
     */
    public OnModelBoundListener<StationSearchResultModel, ItemViewHolder> onModelBoundListener_epoxyGeneratedModel;
    /**
     * Optional callback run after the base unbind has finished.
     */
    public OnModelUnboundListener<StationSearchResultModel, ItemViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    /**
     * Receives the visibility state code before the base class handles it.
     */
    public OnModelVisibilityStateChangedListener<StationSearchResultModel, ItemViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    /**
     * Receives the visible size, as percentages and pixels, before the base class handles it.
     */
    public OnModelVisibilityChangedListener<StationSearchResultModel, ItemViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * The id overloads only narrow the return type so chained setup keeps
     * StationSearchResultModel; EpoxyModel sets the id itself.
     */
    @Override
    public StationSearchResultModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public StationSearchResultModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public StationSearchResultModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public StationSearchResultModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public StationSearchResultModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public StationSearchResultModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * onMutation comes before the assignment, so if Epoxy rejects a change to a model already
     * added to a controller, the field keeps its old value.
     */
    public StationSearchResultModel item(SearchItemModel item) {
        onMutation();
        this.item = item;
        return this;
    }

    /**
     * Takes a BaseSearchActivity.SearchMode, which equals and hashCode compare by value.
     */
    public StationSearchResultModel itemAction(at.upstream.search.BaseSearchActivity.SearchMode itemAction) {
        onMutation();
        this.itemAction = itemAction;
        return this;
    }

    @Override
    public StationSearchResultModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * Only whether the listener is null counts in equals and hashCode, so replacing one non-null
     * listener with another leaves the model equal and diffing does not see a change.
     */
    public StationSearchResultModel searchResultListener(SearchItemListener searchResultListener) {
        onMutation();
        this.searchResultListener = searchResultListener;
        return this;
    }

    /**
     * The listener gets the holder only after the base class has unbound it.
     */
    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    /**
     * Before the view is bound, checks that the model's hash still matches the one recorded when
     * it was added; position only goes into the error message.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    /**
     * The bound listener runs first, so any change it makes to the model is caught by the check
     * that follows.
     */
    @Override
    public void handlePostBind(final ItemViewHolder object, final int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * The listener gets the model, the holder and the state, and runs before the base handling.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ItemViewHolder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * After the base add, addWithDebugValidation records this model's hash, which the pre-bind and
     * post-bind checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Equal means the same class, equal base state, the same null or non-null pattern in all five
     * listener fields, and equal item and itemAction. Two models with equal items where only one
     * has an unbound listener are unequal, yet two with different non-null click listeners are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StationSearchResultModel)) return false;
        if (!super.equals(o)) return false;
        StationSearchResultModel that = (StationSearchResultModel) o;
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
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (itemAction != null ? !itemAction.equals(that.itemAction) : that.itemAction != null) {
            return false;
        }
        if ((searchResultListener == null) != (that.searchResultListener == null)) {
            return false;
        }
        return true;
    }

    /**
     * Follows equals term by term, so equal models hash alike: each listener adds 1 when set and 0
     * when null, and item and itemAction add their own hashes. With base hash h, null item and
     * action and only searchResultListener set, the result is h·31^7 + 1 in wrapping int
     * arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (itemAction != null ? itemAction.hashCode() : 0);
        result = 31 * result + (searchResultListener != null ? 1 : 0);
        return result;
    }

    /**
     * Prints the three item fields and then the base class string; the four callbacks are left
     * out.
     */
    @Override
    public String toString() {
        return "StationSearchResultModel_{" +
                "item=" + item +
                ", itemAction=" + itemAction +
                ", searchResultListener=" + searchResultListener +
                "}" + super.toString();
    }

    @Override
    public StationSearchResultModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public StationSearchResultModel show() {
        super.show();
        return this;
    }

    @Override
    public StationSearchResultModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public StationSearchResultModel hide() {
        super.hide();
        return this;
    }

    /**
     * Ignores the parent and returns a new ItemViewHolder on each call.
     */
    @Override
    public ItemViewHolder createNewHolder(final ViewParent parent) {
        return new ItemViewHolder();
    }
}
