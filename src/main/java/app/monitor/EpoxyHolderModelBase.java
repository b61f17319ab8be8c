/*
 * Abstract Epoxy model base that fixes the holder type to ItemViewHolder for subclasses.
 */
package app.monitor;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class EpoxyHolderModelBase extends EpoxyModelWithHolder<ItemViewHolder> {
}
