package layout.margin;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.o_2;

import app.offer.holder.ItemViewHolder;

/**
 * Common base for models bound to ItemViewHolder.
 */
@StabilityInferred(parameters = 0)
public abstract class EpoxyModelBase extends o_2<ItemViewHolder>  {
}
