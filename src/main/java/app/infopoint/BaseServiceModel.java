/*
 * Abstract Epoxy model base that fixes the holder type to ItemViewHolder for service-list rows.
 */
package app.infopoint;

import androidx.compose.runtime.internal.StabilityInferred;

import app.offer.holder.ItemViewHolder;

import com.airbnb.epoxy.EpoxyModelWithHolder;

@StabilityInferred(parameters = 0)
public abstract class BaseServiceModel extends EpoxyModelWithHolder<ItemViewHolder> {
}
