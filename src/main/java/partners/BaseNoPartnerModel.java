/*
 * Memberless abstract Epoxy model over ItemViewHolder; NoPartnerItemModel extends it and supplies
 * its layout and bind hooks.
 */
package partners;

import androidx.compose.runtime.internal.StabilityInferred;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

@StabilityInferred(parameters = 0)
public abstract class BaseNoPartnerModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
