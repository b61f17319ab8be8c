/*
 * Describes one Epoxy list item for a donate-your-data project card, built on ProjectCardModel and
 * inflated from item_donate_your_data_project. Callers configure it through fluent setters that
 * report each change via onMutation, then add it to an EpoxyController. addTo registers it for
 * debug validation, and handlePreBind and handlePostBind later check that its state has not
 * changed since then. equals and hashCode decide whether Epoxy treats a rebuilt model as changed.
 * The four optional listener fields let callers react to bind, unbind and visibility events around
 * the inherited behaviour.
 */
package at.upstream.citymobil.feature.tracking.donateyourdata;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import app.donation.ui.ProjectCardModel;

import app.offer.holder.ItemViewHolder;

public class DonateYourDataProjectModel extends ProjectCardModel
        implements GeneratedModel<ItemViewHolder> {

    /**
     * Optional hooks whose identity is ignored: equals and hashCode only record whether each
     * listener is set, so swapping one set listener for another does not count as a change to the
     * model.
     */
    public OnModelBoundListener<DonateYourDataProjectModel, ItemViewHolder> onModelBoundListener;

    public OnModelUnboundListener<DonateYourDataProjectModel, ItemViewHolder> onModelUnboundListener;

    public OnModelVisibilityStateChangedListener<DonateYourDataProjectModel, ItemViewHolder> onVisibilityStateChangedListener;

    public OnModelVisibilityChangedListener<DonateYourDataProjectModel, ItemViewHolder> onVisibilityChangedListener;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Runs after the inherited add, so the debug-validation state is taken from the model as
        // it is when added; the validate calls in handlePreBind and handlePostBind compare against
        // that state.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DonateYourDataProjectModel)) return false;
        // Inherited state must match before the fields declared or exposed here are compared.
        if (!super.equals(o)) return false;
        DonateYourDataProjectModel that = (DonateYourDataProjectModel) o;
        if (((onModelBoundListener == null) != (that.onModelBoundListener == null))) {
            return false;
        }
        if (((onModelUnboundListener == null) != (that.onModelUnboundListener == null))) {
            return false;
        }
        if (((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null))) {
            return false;
        }
        if (((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null))) {
            return false;
        }
        // A null project equals only a null project; otherwise project.equals decides.
        if (project != null ? !project.equals(that.project) : that.project != null) {
            return false;
        }
        if (isSelected() != that.isSelected()) {
            return false;
        }
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals field by field with the usual multiply-by-31 chaining, so the hash
        // follows the same fields; each listener adds only 1 or 0 for set or unset.
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (project != null ? project.hashCode() : 0);
        result = 31 * result + (isSelected() ? 1 : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        return result;
    }

    /**
     * Each fluent override calls the inherited method and returns this typed as
     * DonateYourDataProjectModel, so chains of setters keep the subclass type.
     */
    @Override
    public DonateYourDataProjectModel hide() {
        super.hide();
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public DonateYourDataProjectModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DonateYourDataProjectModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public String toString() {
        // Lists project, selection and click listener, then appends the inherited description.
        return "ProjectModel_{"
                + "project=" + project
                + ", selected=" + isSelected()
                + ", onClickListener=" + onClickListener
                + "}" + super.toString();
    }

    public DonateYourDataProjectModel setOnClickListener2(
            OnModelClickListener<DonateYourDataProjectModel, ItemViewHolder> onClickListener) {
        // Reports the change before the field is written, so a change made after the model was
        // added can be caught by Epoxy's mutation check.
        this.onMutation();
        // A null argument clears the listener; any other is wrapped in
        // WrappedEpoxyModelClickListener before being stored in the inherited onClickListener
        // field.
        if (onClickListener == null) {
            this.onClickListener = null;
        } else {
            this.onClickListener = new WrappedEpoxyModelClickListener<DonateYourDataProjectModel, ItemViewHolder>(
                    onClickListener);
        }
        return this;
    }

    public DonateYourDataProjectModel setProject(ProjectDialog.DonateProject newValue) {
        onMutation();
        // Stored as given; equals later compares it with project.equals.
        this.project = newValue;
        return this;
    }

    public DonateYourDataProjectModel setSelected2(boolean selected) {
        this.onMutation();
        // Selection state lives in the superclass, so it is changed through super.setSelected
        // after the mutation is reported.
        super.setSelected(selected);
        return this;
    }

    @Override
    public DonateYourDataProjectModel show() {
        super.show();
        return this;
    }

    @Override
    public DonateYourDataProjectModel show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public DonateYourDataProjectModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a fresh holder.
        return new ItemViewHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used by Epoxy whenever no layout was set through layout().
        return R.layout.item_donate_your_data_project;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ItemViewHolder object) {
        // The listener hears the change before the inherited handling runs.
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
        if (onVisibilityStateChangedListener != null) {
            onVisibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
        // Notified only after the inherited unbind has run.
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
    }

    @Override
    public void handlePostBind(ItemViewHolder object, int position) {
        // The bound listener runs first, so any change it makes to the model is caught by the
        // check that follows.
        if (onModelBoundListener != null) {
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        // Catches changes made between addTo and binding, reported with the bind position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
