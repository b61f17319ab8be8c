/*
 * Describes the closing row of a route in an Epoxy list, holding a Route and a showDivider flag
 * that both live in the superclass. Callers chain setRoute, setDividerShown and the id, layout and
 * show overrides, then add the model to an EpoxyController. From then on, equals and hashCode must
 * stay stable: Epoxy diffs with them and compares them before and after binding. The optional
 * listeners hear bind, unbind and visibility events.
 */
package app.route.detail;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;
import at.upstream.linzmobil.R;
import at.upstream.route.api.model.Route;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

public class RouteDetailEndModel extends RouteTimeModel
        implements com.airbnb.epoxy.GeneratedModel<ItemViewHolder> {
    /**
     * Each listener may be null; every callback checks for null, so an unset listener just skips
     * that call.
     */
    public com.airbnb.epoxy.OnModelBoundListener<RouteDetailEndModel, ItemViewHolder>
            bindListener;
    public com.airbnb.epoxy.OnModelUnboundListener<RouteDetailEndModel, ItemViewHolder>
            unbindListener;
    public com.airbnb.epoxy.OnModelVisibilityStateChangedListener<RouteDetailEndModel, ItemViewHolder>
            visibilityStateListener;
    public com.airbnb.epoxy.OnModelVisibilityChangedListener<RouteDetailEndModel, ItemViewHolder>
            visibilityListener;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // This runs after super.addTo so the state at adding time can be compared with the state
        // that handlePreBind and handlePostBind see.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof RouteDetailEndModel)) return false;
        if (!super.equals(o)) return false;
        RouteDetailEndModel that = (RouteDetailEndModel) o;
        // Listeners count only by presence, so replacing one non-null listener with another does
        // not make two models differ.
        if ((bindListener == null) != (that.bindListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null))
            return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        // Route equality is decided by Route.equals; a null route matches only another null route.
        if (route != null ? !route.equals(that.route) : that.route != null) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with super hash h, no listeners, a null route and showDivider true, the steps
        // give h·31^5 + 0, then h·31^6 + 1. Int overflow wraps silently.
        int _result = super.hashCode();
        _result = 31 * _result + (bindListener != null ? 1 : 0);
        _result = 31 * _result + (unbindListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityStateListener != null ? 1 : 0);
        _result = 31 * _result + (visibilityListener != null ? 1 : 0);
        // The Route is held by reference, so changing that object after the model is added changes
        // this hash and trips the bind checks.
        _result = 31 * _result + (route != null ? route.hashCode() : 0);
        _result = 31 * _result + (getShowDivider() ? 1 : 0);
        return _result;
    }

    @Override
    public RouteDetailEndModel hide() {
        // This override and the ones below only return this typed as RouteDetailEndModel to keep
        // chains going.
        super.hide();
        return this;
    }

    @Override
    public RouteDetailEndModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public RouteDetailEndModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public RouteDetailEndModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public RouteDetailEndModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public RouteDetailEndModel id(@Nullable CharSequence key, @Nullable CharSequence... other) {
        super.id(key, other);
        return this;
    }

    @Override
    public RouteDetailEndModel id(@Nullable Number... keys) {
        super.id(keys);
        return this;
    }

    @Override
    public RouteDetailEndModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public RouteDetailEndModel setRoute(Route route) {
        // onMutation precedes the assignment so Epoxy can flag a change to a model already added.
        onMutation();
        this.route = route;
        return this;
    }

    @Override
    public RouteDetailEndModel show() {
        super.show();
        return this;
    }

    @Override
    public RouteDetailEndModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public String toString() {
        return "RouteDetailEndModel_{"
                + "route="
                + route
                + ", "
                + "showDivider="
                + getShowDivider()
                + "}"
                + super.toString();
    }

    public RouteDetailEndModel setDividerShown(boolean dividerShown) {
        onMutation();
        super.setShowDivider(dividerShown);
        return this;
    }

    @Override
    public RouteDetailEndModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Applied when layout(int) was never given a resource.
        return R.layout.item_route_detail_end;
    }

    @Override
    public void handlePostBind(ItemViewHolder object, int position) {
        // The listener runs before validation, so any change it makes during binding is reported.
        if (bindListener != null) {
            bindListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
                position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder,
            ItemViewHolder object, int position) {
        // Reports setters called between addTo and binding; the holder argument is not used.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
                + "controller and being bound.", position);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ItemViewHolder object) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth,
                    visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight,
                visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        if (visibilityStateListener != null) {
            visibilityStateListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        // The superclass unbinds before the listener is notified.
        super.unbind(object);
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, object);
        }
    }
}
