/*
 * Memberless abstract Epoxy model over ItemViewHolder; a subclass must supply the holder factory
 * and default layout.
 */
package partners;

import androidx.compose.runtime.internal.StabilityInferred;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

@StabilityInferred(parameters = 0)
public abstract class BasePartnerModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
