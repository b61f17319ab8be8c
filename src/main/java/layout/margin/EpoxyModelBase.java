/*
 * Shared abstract Epoxy model base that binds through an ItemViewHolder, adding no members.
 */
package layout.margin;

import androidx.compose.runtime.internal.StabilityInferred;

import com.airbnb.epoxy.EpoxyModelWithHolder;

import app.offer.holder.ItemViewHolder;

@StabilityInferred(parameters = 0)
public abstract class EpoxyModelBase extends EpoxyModelWithHolder<ItemViewHolder>  {
}
