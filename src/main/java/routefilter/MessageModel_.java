/*
 * Epoxy model for one collapsible group header in the mobility settings list. Each chained setter
 * first calls onMutation, which Epoxy uses to reject changes to a model that is already added to a
 * controller, then stores its value and returns this. equals and hashCode add the icon, title,
 * both counts, the expanded state and the divider flag to the base comparison. The header id and
 * the expand listener are not compared.
 */
package routefilter;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.offer.holder.ItemViewHolder;
import app.routefilter.ExpandListener;
import app.routefilter.ExpandableGroupHeaderModel;

import at.upstream.linzmobil.R;

/**
 * The Epoxy model class of ExpandableGroupHeaderModel (one filter group header of the mobility
 * settings), with the setters the settings controller calls.
 */
public class MessageModel_ extends ExpandableGroupHeaderModel {

  @Override
  protected int getDefaultLayout() {
    // This layout is inflated for the row unless another one is set on the model.
    return R.layout.item_settings_mob_group_header;
  }

  @Override
  protected ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public MessageModel_ id(@Nullable CharSequence key) {
    // The override only narrows the return type, so a chain that starts with id keeps
    // MessageModel_.
    super.id(key);
    return this;
  }

  public MessageModel_ headerId(String headerId) {
    onMutation();
    // The header id is not part of equals or hashCode, so changing it alone does not make two
    // models unequal.
    setHeaderId(headerId);
    return this;
  }

  public MessageModel_ icon(@DrawableRes int icon) {
    onMutation();
    setIconRes(icon);
    return this;
  }

  public MessageModel_ title(@StringRes int title) {
    onMutation();
    setTitleRes(title);
    return this;
  }

  /** The count of options shown (not turned off) in the group. */
  public MessageModel_ hiddenCount(int count) {
    onMutation();
    // The value passed as hiddenCount is stored through setSelectedCount and read back through
    // getSelectedCount.
    setSelectedCount(count);
    return this;
  }

  public MessageModel_ count(int count) {
    onMutation();
    setTotalCount(count);
    return this;
  }

  public MessageModel_ expanded(boolean expanded) {
    onMutation();
    setExpanded(expanded);
    return this;
  }

  public MessageModel_ listener(ExpandListener listener) {
    onMutation();
    // The listener is not compared, so replacing it on an otherwise equal model does not cause a
    // rebind.
    setExpandListener(listener);
    return this;
  }

  public MessageModel_ showDivider(boolean showDivider) {
    onMutation();
    setShowDivider(showDivider);
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // The base EpoxyModel comparison runs first and covers fields such as the id and the layout.
    if (!(obj instanceof MessageModel_) || !super.equals(obj)) {
      return false;
    }
    MessageModel_ that = (MessageModel_) obj;
    // What bind shows: a model that differs in any of these is bound again.
    return getIconRes() == that.getIconRes() && getTitleRes() == that.getTitleRes()
        && getSelectedCount() == that.getSelectedCount() && getTotalCount() == that.getTotalCount()
        && getExpanded() == that.getExpanded() && getShowDivider() == that.getShowDivider();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each field is folded in with the multiplier 31. For example, with base 0, icon 0, title 0,
    // counts 2 and 5, and both flags true, the steps are 0, 0, 2, 67, 2078, 64419.
    result = 31 * result + getIconRes();
    result = 31 * result + getTitleRes();
    result = 31 * result + getSelectedCount();
    result = 31 * result + getTotalCount();
    // Booleans count as 1 or 0.
    result = 31 * result + (getExpanded() ? 1 : 0);
    return 31 * result + (getShowDivider() ? 1 : 0);
  }
}
