/*
 * Epoxy list model for a group heading row drawn from the item_partner_group layout, carrying a
 * title. When it is added to a controller, addTo may snapshot its hash code, and the bind hooks
 * recheck it, so the title must be set before adding. Bind, unbind and visibility events go to
 * four optional listener fields. The title takes part in equals, hashCode and toString, so a
 * changed title makes Epoxy treat the row as changed. All setters return this for chaining.
 */
package partners;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.offer.holder.ItemViewHolder;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class PartnerGroupItemModel
    extends BasePartnerGroupModel
    implements GeneratedModel<ItemViewHolder>
{
  /**
   * Null until set; a null hook is skipped. equals and hashCode use only whether each hook is set.
   */
  public OnModelBoundListener<PartnerGroupItemModel, ItemViewHolder> onModelBoundListener_Epoxy;
  public OnModelUnboundListener<PartnerGroupItemModel, ItemViewHolder> onModelUnboundListener_Epoxy;
  public OnModelVisibilityStateChangedListener<PartnerGroupItemModel, ItemViewHolder> onModelVisibilityStateChangedListener_Epoxy;
  public OnModelVisibilityChangedListener<PartnerGroupItemModel, ItemViewHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
    public void addTo(EpoxyController controller) {
        // Adds the model, then, under debug validation, stores the hash code that the bind checks
        // compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
  }

  @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        // The parent is not used; each call returns a new holder.
        return new ItemViewHolder();
  }

  @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Applies unless a layout(...) override is set.
        return R.layout.item_partner_group;
  }

  @Override
    public void handlePreBind(final EpoxyViewHolder holder_, final ItemViewHolder object,
      final int position) {
    // Throws if the hash code, which includes the title, changed after addTo; with debug
    // validation off, nothing is checked.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
    public void handlePostBind(final ItemViewHolder object, int position) {
      // The listener runs before the check, so a title change made inside it is caught.
      if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, object, position);
    }
      validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
    public void unbind(ItemViewHolder object) {
      // The base unbind runs first, then the optional listener.
      super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, ItemViewHolder object) {
      // Listener first, then the base handler, which runs either way.
      if (onModelVisibilityChangedListener_Epoxy != null) {
      onModelVisibilityChangedListener_Epoxy.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
      super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
    public void onVisibilityStateChanged(int visibilityState, ItemViewHolder object) {
      // Same order: listener, then base handler.
      if (onModelVisibilityStateChangedListener_Epoxy != null) {
      onModelVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, object, visibilityState);
    }
      super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * The id overloads only delegate to the base and return this typed as PartnerGroupItemModel.
   */
  @Override
    public PartnerGroupItemModel id(long id) {
        super.id(id);
        return this;
    }

  @Override
    public PartnerGroupItemModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

  @Override
    public PartnerGroupItemModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

  @Override
    public PartnerGroupItemModel id(@Nullable CharSequence key1, long id1) {
        super.id(key1, id1);
        return this;
    }

  @Override
    public PartnerGroupItemModel id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

  @Override
    public PartnerGroupItemModel id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

  @Override
    public PartnerGroupItemModel layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

  @Override
    public PartnerGroupItemModel spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

  /**
   * hide and show only set whether the row is drawn; the model remains in the list.
   */
  @Override
    public PartnerGroupItemModel hide() {
        super.hide();
        return this;
    }

  @Override
    public PartnerGroupItemModel show() {
        super.show();
        return this;
    }

  @Override
    public PartnerGroupItemModel show(boolean show) {
        super.show(show);
        return this;
    }

  /**
   * Fluent setter for the title. onMutation runs first so Epoxy can reject a change to a model
   * already added to a controller. The new title then changes equals and hashCode.
   */
  public PartnerGroupItemModel title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PartnerGroupItemModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PartnerGroupItemModel that = (PartnerGroupItemModel) o;
        if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
            return false;
        }
        if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_Epoxy == null) != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_Epoxy == null) != (that.onModelVisibilityChangedListener_Epoxy == null)) {
            return false;
        }
        // Null-safe check: two null titles are equal, and a null title never equals a non-null
        // one.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        return true;
  }

  @Override
    public int hashCode() {
        // Follows equals field by field: a 1 or 0 for each listener, then the title's hash, or 0
        // if it is null. With a base hash of 0, no listeners and a title hashing to 7, the result
        // is 7.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        return result;
  }

  @Override
    public String toString() {
        // Only the title is printed; the listeners are left out.
        return "PartnerGroupModel_{"
        + "title=" + getTitle()
        + "}"
        + super.toString();
  }
}
